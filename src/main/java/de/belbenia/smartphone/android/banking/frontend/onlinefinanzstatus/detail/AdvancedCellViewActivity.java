/*
 * Shows one label/value pair on its own screen. It is opened from OfsDetailActivity when a row's
 * text is too wide for its list cell. The activity hands all work to an inner delegate whose model
 * is the launch parameter array itself, with index 0 as the heading and index 1 as the value.
 * onCreateScreen sets the layout first, then fills and styles the two text views.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail;

import android.os.Bundle;
import android.widget.TextView;

import app.main.BankingApplication;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

public class AdvancedCellViewActivity extends BaseActivity<String[], String[]> {
	// model: String[] 0: key, 1: value

	class AdvancedCellViewController extends ActivityDelegate<String[], String[]> {

		public AdvancedCellViewController() {
			super(AdvancedCellViewActivity.this, BankingApplication.lifecycleCallbacks);
		}

		@Override
		public void onCreateScreen(Bundle data) {
			super.onCreateScreen(data);
			
			setLayoutRes(R.layout.advanced_cell_view);
			
			// With fewer than two entries the labels are left untouched instead of indexing past
			// the array; getModel() is the same array as getParams() because createModel returns
			// it.
			if (getParams().length >= 2) {
				TextView lblHead = (TextView) findViewById(R.id.lbl_head);
				TextView lblValue = (TextView) findViewById(R.id.lbl_value);
				
				lblHead.setText(getModel()[0]);
				lblValue.setText(getModel()[1]);
				
				ActionBarTheme.getCurrent().styleText(AdvancedCellViewActivity.this, lblHead, ActionBarTheme.TextSize.LARGE);
				ActionBarTheme.getCurrent().styleText(AdvancedCellViewActivity.this, lblValue, ActionBarTheme.TextSize.NORMAL);
			}
		}
		
		@Override
		public String[] createModel() {
			return getParams();
		}
	}


	@Override
	public ActivityDelegate<String[], String[]> createActivityDelegate() {
		return new AdvancedCellViewController();
	}
}
