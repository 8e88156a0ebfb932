/*
 * Shows a landing page with a text, an icon and one action that ends the flow. The caller passes
 * LandingpageArgs, which createModel copies into LandingpageData, while the screen itself sets a
 * fixed text and image. Tapping the action reports RESULT_OK, and clearing the timers reports
 * RESULT_CANCELED. Both then call setMasked(false).
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.messages.ResultCode;
import app.main.BankingApplication;
import butterknife.ButterKnife;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;

public class GenericLandingpageActivity extends BaseActivity<GenericLandingpageActivity.LandingpageArgs, GenericLandingpageActivity.LandingpageData> {
		/**
		 * Carries a hint text resource id and an icon resource id. The static getters read them
		 * from the instance they are given, so a null instance throws.
		 */
		public static class LandingpageArgs implements Serializable {
			private int hintTextId;
			private int iconId;

			public LandingpageArgs(final int hintTextId, final int iconId) {
				super();
				this.hintTextId = hintTextId;
				this.iconId = iconId;
			}

			public static int getHintTextId(final LandingpageArgs args) {
				return args.hintTextId;
			}

			public static int getIconId(final LandingpageArgs args) {
				return args.iconId;
			}

		}

		public static class LandingpageData implements Serializable {

			private static final long serialVersionUID = 1L;
			private int hinweistextID;
			private int iconID;
		}

	final class MasterpasswordLandingpageController extends ActivityDelegate<GenericLandingpageActivity.LandingpageArgs, LandingpageData> {
		public TextView landingText;
		public ImageView landingIcon;

		private MasterpasswordLandingpageController() {
			super(GenericLandingpageActivity.this, BankingApplication.lifecycleCallbacks);
		}

		public void onClick(final View v) {
			// The result carries no data, so the caller only learns that the page ended with OK.
			setResult(ResultCode.RESULT_OK, (Serializable) null);
			setMasked(false);
		}

		@Override
		public Boolean handleClearTimers() {
			setResult(ResultCode.RESULT_CANCELED, (Serializable) null);
			setMasked(false);
			return Boolean.TRUE;
		}

		@Override
		public LandingpageData createModel() {
			// Copies both ids from the launch params into a new model.
			final LandingpageData result = new LandingpageData();
			result.hinweistextID = LandingpageArgs.getHintTextId(getParams());
			result.iconID = LandingpageArgs.getIconId(getParams());
			return result;
		}

		/**
		 * super.onCreateScreen runs first here, and only then is the layout set and bound.
		 * ButterKnife.bind looks the views up in the window's decor view, and every required view
		 * must be there or binding throws.
		 */
		@Override
		public void onCreateScreen(final Bundle savedInstanceState) {
			super.onCreateScreen(savedInstanceState);
			setLayoutRes(R.layout.masterpassword_landingpage);
			ButterKnife.bind(this, GenericLandingpageActivity.this.getWindow().getDecorView());
			landingText.setText(R.string.ofimport_landingpage_endtext);
			landingIcon.setBackgroundResource(R.drawable.landingpage_approval);
		}
	}

	@Override
	public MasterpasswordLandingpageController createActivityDelegate() {
		return new MasterpasswordLandingpageController();
	}
}
