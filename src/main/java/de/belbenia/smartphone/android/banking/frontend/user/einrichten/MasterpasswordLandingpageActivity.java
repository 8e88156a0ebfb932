/*
 * Shows a confirmation landing page after a master password has been entered, and on the button
 * tap starts access setup for a bank. The password arrives in LandingpageArgs and the delegate
 * copies it into the LandingpageState model. onClick then reads it back from the presenter's model
 * and builds ZugangArgs with it and a bank code. The delegate reports any non-cancelled result of
 * that setup screen as RESULT_FIRST_USER, and clearing timers ends the screen as cancelled. The
 * view fields are filled in by the generated binding class.
 */
package de.belbenia.smartphone.android.banking.frontend.user.einrichten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.main.BankingApplication;
import app.session.BankInfo;
import app.session.SessionManager;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.banking.service.provider.startup.StartupHelper;
import de.sparda.banking.privat.R;

import java.io.Serializable;

import app.strings.NativeBridge;

public class MasterpasswordLandingpageActivity extends BaseActivity<MasterpasswordLandingpageActivity.LandingpageArgs, MasterpasswordLandingpageActivity.LandingpageState> {
	public static class LandingpageArgs implements Serializable {
		private String masterpassword;

		public LandingpageArgs(String masterpassword) {
			this.masterpassword = masterpassword;
		}
	}

	public static class LandingpageState implements Serializable {
		private static final long serialVersionUID = 1L;

		private String masterpassword;
	}

	final class LandingpageDelegate extends ActivityDelegate<LandingpageArgs, LandingpageState> {

		private LandingpageDelegate() {
			super(MasterpasswordLandingpageActivity.this, BankingApplication.lifecycleCallbacks);
		}

		@Override
		public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent data) {
			// Only the access-setup request is handled here: any result other than cancel,
			// including OK, goes back to the caller as RESULT_FIRST_USER with the received extra,
			// and the mask is lifted.
			if (RequestCode.ERSTZUGANG_REQUEST_CODE.equals(requestCode)
					&& !ResultCode.RESULT_CANCELED.equals(resultCode)) {
				setResult(ResultCode.RESULT_FIRST_USER, getResultExtra(data));
				setMasked(false);
			}
		}

		@Override
		public void onCreateScreen(Bundle savedInstanceState) {
			super.onCreateScreen(savedInstanceState);
			setLayoutRes(R.layout.masterpassword_landingpage);
			// Binding must run before landingText and landingIcon are used below, because those
			// fields stay null until the binding assigns them.
			ButterKnife.bind(getActivity());
			MasterpasswordLandingpageActivity.this.setTitle(null);

			landingText.setText(R.string.masterpassword_landingpage_endtext);
			landingIcon.setBackgroundResource(R.drawable.landingpage_approval);
		}

		@Override
		public LandingpageState createModel() {
			LandingpageState model = new LandingpageState();
			// The password is copied from the args into the state model; onClick later reads it
			// from this model, not from the args.
			model.masterpassword = getParams().masterpassword;
			return model;
		}

		@Override
		public Boolean handleClearTimers() {
			// On timer clearing the screen reports cancel with no extra and lifts its mask.
			setResult(ResultCode.RESULT_CANCELED, (Serializable) null);
			setMasked(false);
			return true;
		}
	}

	public TextView landingText;
	public ImageView landingIcon;
	public Button button;

	public void onClick(View hostView) {
		// Startup initialisation runs before the session's application settings are read for the
		// most recent bank.
		StartupHelper.initialize(null, null);
		BankInfo mostRecentBank = SessionManager.getInstance().bankState().getApplicationSettings(getContext()).findMostRecentBank();
		String bankCode = null;
		// The most recent bank's code is used only when both the bank and its code are non-null;
		// otherwise a fixed string from NativeBridge is passed on as the code.
		if (mostRecentBank != null && mostRecentBank.getBankCode() != null) {
			bankCode = String.valueOf(mostRecentBank.getBankCode());
		} else {
			bankCode = NativeBridge.get(998);
		}
		ZugangEinrichtenActivity.ZugangArgs args = new ZugangEinrichtenActivity.ZugangArgs(getPresenter().getModel().masterpassword, bankCode);
		// The ERSTZUGANG request code is what lets the delegate's onResultDelivered recognise the
		// result of this screen.
		getPresenter().navigateWithArgForResult(ZugangEinrichtenActivity.class, args, RequestCode.ERSTZUGANG_REQUEST_CODE);
	}

	@Override
	public LandingpageDelegate createActivityDelegate() {
		return new LandingpageDelegate();
	}

}
