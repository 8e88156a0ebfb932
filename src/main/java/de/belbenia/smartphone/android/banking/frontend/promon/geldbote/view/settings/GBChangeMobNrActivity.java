/*
 * Runs the screen for changing the stored mobile number inside the admin frame, which has abort
 * and continue buttons. onPostCreate creates a ChangeMobNrPresenter from a Session extra and an
 * activation flag, then starts the flow. The presenter calls back through showCurrentNumber,
 * setNextEnabled and openForResult. Button taps and the back key are forwarded to the presenter,
 * which decides what happens next.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.PresenterActivity;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AdminViewHolder;
import de.sparda.banking.privat.R;

import app.session.SessionManager;

import app.strings.NativeBridge;

public class GBChangeMobNrActivity extends PresenterActivity implements ChangeMobNrPresenter.ChangeMobNrView {

	public TextView lblCurrentNr;

	public TextView txtInput;

	private ChangeMobNrPresenter presenter;

	private AdminViewHolder holder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gb_adminlayout);
		View content = LayoutInflater.from(this).inflate(R.layout.gb_admin_change_mobnr, null, false);

		AdminViewHolder holder = AdminViewHolder.create(this);
		holder.addContent(content);
		holder.setAbortVisible(true);
		holder.setAbortText(R.string.gb_abort_btn);
		holder.setNextVisible(true);
		holder.setNextText(R.string.gb_continue_btn);
		// Kept in a field so that setNextEnabled can still change the frame's buttons after
		// onCreate.
		this.holder = holder;

		ButterKnife.bind(this);
		setTitle(SessionManager.getInstance().getSessionId());
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// The flag falls back to false when the intent lacks that extra.
		presenter = new ChangeMobNrPresenter(this, (Session) getIntent().getSerializableExtra(NativeBridge.a(11521)), getIntent().getBooleanExtra(NativeBridge.a(11522), false));
		presenter.startChange();
	}

	@Override
	public void setNextEnabled() {
		// Only the abort button is hidden; the next button is not touched here.
		holder.setAbortVisible(false);
	}

	public void onAbortClicked() {
		presenter.onCancel();
	}

	public void onVerifyClicked() {

		// The raw text is passed on without trimming or checks.
		presenter.onMobNrEntered(txtInput.getText().toString());
	}

	@Override
	public void onBackPressed() {
		// super is not called, so leaving the screen is up to the presenter.
		presenter.onBack();
	}

	public static Intent createIntent(Session s, boolean isActivaction){
		Intent intent = new Intent();
		intent.putExtra(NativeBridge.a(11519), isActivaction);
		intent.putExtra(NativeBridge.a(11520), s);
		return intent;
	}

	@Override
	public void showCurrentNumber(String mobNr) {
		lblCurrentNr.setText(getString(R.string.gb_admin_change_mobnr_desc, formatMobNr(mobNr)));
	}

	@Override
	public void openForResult(Intent intent, Class<?> c, int requestCode) {
		// Intents built without a target class, as the createIntent methods return them, get their
		// class set here before being started for a result.
		intent.setClass(this, c);
		startActivityForResult(intent, requestCode);
	}

	// masks the middle part of the number; short or missing numbers get a fixed placeholder text
	private String formatMobNr(String normalize){
		// This fallback text is returned for null input or input of at most 6 characters, since
		// masking needs two leading groups of 3 plus a tail of 2.
		String returnStr = NativeBridge.a(11518);

		if (normalize == null || normalize.isEmpty() || normalize.length() <= 6)
		{
			return returnStr;
		}
		else
		{
			// Example: 0171234567 has 10 characters and gives 017, 123 and 67, joined by two
			// NativeBridge separators; the 45 in between is left out.
			int length = normalize.length();
			String areaCode = normalize.substring(0, 3);
			String commonCode = normalize.substring(3, 6);
			String subCode = normalize.substring(length - 2);
			returnStr = areaCode + NativeBridge.a(11516) + commonCode
					+ NativeBridge.a(11517) + subCode;
		}

		return returnStr;
	}
}
