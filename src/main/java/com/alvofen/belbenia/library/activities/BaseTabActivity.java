/*
 * An abstract base for screens whose tabs each host a child activity. onCreate applies the bank
 * theme and sets up a custom action bar with a themed back button. It then creates a
 * LocalActivityManager and binds the TabHost to it, so addTab can attach intent-backed tabs. The
 * lifecycle callbacks pass destroy, pause, resume and stop on to that manager, so the embedded
 * activities follow the host. addTab uses tabHost, so it can only be called after onCreate has set
 * it.
 */
package com.alvofen.belbenia.library.activities;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.finance.AppConfig;
import app.finance.common.AlertsController;
import app.finance.common.LayoutResources;
import app.finance.common.ViewIds;
import app.bank.theme.BankTheme;

import app.strings.NativeBridge;

public abstract class BaseTabActivity extends AppCompatActivity {
	
	public TabHost tabHost;
	public LocalActivityManager activityManager;

	/**
	 * Inflates the themed tab background from BankTheme and writes the label into its tabsText
	 * view; the returned view becomes the tab indicator.
	 */
	private static View createTabIndicator(Context context, String label) {
		View tabsBackground = BankTheme.tabsBackground(context);
		TextView tabsText = (TextView) tabsBackground.findViewById(ViewIds.tabsText);
		tabsText.setText(label);
		return tabsBackground;
	}

	/**
	 * The label also serves as the tab's tag. The indicator is returned so callers can restyle it
	 * after the tab is added.
	 */
	public View addTab(String label, Intent content) {
		View indicator = createTabIndicator(tabHost.getContext(), label);
		TabHost.TabSpec spec = tabHost.newTabSpec(label).setIndicator(indicator).setContent(content);
		tabHost.addTab(spec);
		return indicator;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that views inflated afterwards pick it up.
		setTheme(BankTheme.themeStyle());
		super.onCreate(savedInstanceState);

		AppConfig app = AppConfig.getInstance();
		// When the shared AppConfig has no context, the activity closes at once and nothing below
		// runs, so activityManager and tabHost stay null.
		if (app.getContext() == null) {
			finish();
		} else {
			setContentView(LayoutResources.custom_tabs);

			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayShowCustomEnabled(true);
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				actionBar.setCustomView(LayoutResources.custom_title);
				actionBar.setTitle(NativeBridge.decode(11635));

				// The back button goes to onBackPressed. Its label is replaced only when the
				// navigation settings give a non-empty name.
				Button backButton = (Button) actionBar.getCustomView().findViewById(ViewIds.back_button);
				backButton.setBackgroundResource(BankTheme.vrBankingBackButtonBackgroundSelector());
				backButton.setTextColor(getResources().getColor(BankTheme.navigationBarTextColor()));

				backButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onBackPressed();
					}
				});

				ImageView backImage = (ImageView) actionBar.getCustomView().findViewById(ViewIds.back_button_image_arrow);

				backImage.setBackgroundResource(BankTheme.vrBankingBackButton());
				if (AlertsController.getInstance().getNavigationSettings() != null) {
					String backText = AlertsController.getInstance().getNavigationSettings().getName();
					if (backText != null && backText.length() > 0) {
						backButton.setText(backText);
					}
				}
			}

			// With singleMode true, the manager keeps only one embedded activity resumed at a
			// time; dispatchCreate restores the children's saved state from the bundle.
			activityManager = new LocalActivityManager(this, true);
			activityManager.dispatchCreate(savedInstanceState);

			tabHost = (TabHost) findViewById(ViewIds.tabHost);
			if (tabHost != null) {
				// TabHost needs setup with a LocalActivityManager before it can add tabs whose
				// content is an Intent, as addTab does.
				tabHost.setup(activityManager);
			}

			TabWidget tabsWidget = (TabWidget) findViewById(android.R.id.tabs);
			if (tabsWidget != null) {
				tabsWidget.setDividerDrawable(BankTheme.tabDividerColor());

				tabsWidget.setBackgroundResource(BankTheme.navigationBarColor());
			}

			HorizontalScrollView hs = (HorizontalScrollView) findViewById(ViewIds.tabsHorizontalScroll);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// onCreate may have finished before the manager was created
		if (activityManager != null) {
			// isFinishing tells the manager whether its children are being finished for good or
			// only recreated.
			activityManager.dispatchDestroy(isFinishing());
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		activityManager.dispatchPause(isFinishing());
	}

	@Override
	public void onResume() {
		super.onResume();

		activityManager.dispatchResume();
	}

	@Override
	public void onStop() {
		super.onStop();

		activityManager.dispatchStop();
	}
}
