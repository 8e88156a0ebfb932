/*
 * Base screen that sets the theme and the shared base layout, shows or hides the action bar, and
 * passes lifecycle events to the display handler of the AlertsController singleton whenever one is
 * registered. Subclasses call initActivity from their own onCreate in place of super.onCreate,
 * because initActivity runs AppCompatActivity.onCreate itself and must set the theme before that.
 * It also keeps at most one inflated "no data" view in the base root layout, and it exposes a list
 * styler and a progress dialog field for subclasses to use.
 */
package com.alvofen.belbenia.library.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.finance.common.AlertsController;
import app.finance.common.LayoutResources;
import app.finance.common.ViewIds;
import f.g.a.a.callbacks.ListStyler;
import f.g.a.a.dialogs.LoadingDialog;
import app.bank.theme.BankTheme;
import app.finance.AppConfig;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Filled by initActivity from the menu handler's styler. It stays null when no menu handler is
	 * registered, so users must null-check it.
	 */
	public ListStyler listDecorator;

	public enum EmptyViewType {NO_DATA_VIEW, NO_NETWORK_VIEW}

	/**
	 * Holds the one "no data" view now in the layout, or null when none is shown. showNoDataView
	 * checks it so that it never adds a second view.
	 */
	private View noDataView = null;

	/**
	 * Assigned by subclasses when they show a loading dialog. The base class never shows or
	 * dismisses it.
	 */
	public LoadingDialog progressDialog = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the hardware menu key so that it never opens the options menu. Every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(AlertsController.getInstance().getDisplayHandler() != null){
			AlertsController.getInstance().getDisplayHandler().onConfigChanged(this,newConfig);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(AlertsController.getInstance().getDisplayHandler() != null){
			AlertsController.getInstance().getDisplayHandler().onStart(this);
		}
	}

	/**
	 * Call this once from the subclass's onCreate instead of super.onCreate. setTheme comes first
	 * because a theme must be applied before the activity creates its views. If AppConfig has no
	 * context, super.onCreate still runs, since Android requires it, and then the activity
	 * finishes at once without a layout.
	 */
	public void initActivity(Bundle savedInstanceState, boolean displayHomeButton) {
		setTheme(BankTheme.themeStyle());
		//if app is destroyed, we need to finish this activity
		if(AppConfig.getInstance().getContext() == null){
			super.onCreate(savedInstanceState);
			finish();
		}
		else {
			// The display handler sees onCreate before the framework's onCreate and the base
			// layout are applied.
			if(AlertsController.getInstance().getDisplayHandler() != null){
				AlertsController.getInstance().getDisplayHandler().onCreate(this, savedInstanceState);
			}
			super.onCreate(savedInstanceState);
			setContentView(LayoutResources.spf_base_view);

			if (getSupportActionBar() != null) {
				// With displayHomeButton false the action bar is hidden. With true it is shown
				// without a custom view.
				if (displayHomeButton) {
					getSupportActionBar().show();
					getSupportActionBar().setDisplayShowCustomEnabled(false);

				} else {
					getSupportActionBar().hide();
				}
			}

			if(AlertsController.getInstance().getMenuHandler() != null){
				listDecorator = AlertsController.getInstance().getMenuHandler().getListStyler(this);
			}
		}
	}

	/**
	 * The reference is cleared only when the root layout is found, so a later showNoDataView can
	 * add a view again.
	 */
	public void removeNoDataView() {
		ViewGroup viewGroup = (ViewGroup) findViewById(ViewIds.spf_base_root_linear_layout);
		if (viewGroup != null) {
			viewGroup.removeView(noDataView);
			noDataView = null;
		}
	}

	/**
	 * If a view is already shown, the call does nothing, so the first message stays on screen.
	 */
	public void showNoDataView(String message, EmptyViewType emptyViewType) {
		if (noDataView == null) {
			ViewGroup viewGroup = (ViewGroup) findViewById(ViewIds.spf_base_root_linear_layout);
			if (viewGroup != null) {
				LayoutInflater layoutInflater = getLayoutInflater();
				noDataView = layoutInflater.inflate(LayoutResources.no_data_view, viewGroup, false);
				TextView view = (TextView) noDataView.findViewById(ViewIds.no_data_view_message);
				view.setText(message);

				// Index 0 makes the message the first child of the root layout, ahead of any
				// content already there.
				viewGroup.addView(noDataView, 0);
			}
        }
    }

    @Override
	public void onNewIntent(Intent newIntent){
        super.onNewIntent(newIntent);
        if(AlertsController.getInstance().getDisplayHandler() != null){
			AlertsController.getInstance().getDisplayHandler().onNewIntent(this, newIntent);
		}
    }

    @Override
	public void onPause() {
        super.onPause();
        if(AlertsController.getInstance().getDisplayHandler() != null) {
            AlertsController.getInstance().getDisplayHandler().onPause(this);
        }
    }
    @Override
	public void onResume(){
        super.onResume();
		// The tab activity's options menu is refreshed before the display handler hears of the
		// resume.
		if(AlertsController.getInstance().getTabActivity() != null){
			AlertsController.getInstance().getTabActivity().refreshOptionsMenu();
		}
        if(AlertsController.getInstance().getDisplayHandler() != null){
			AlertsController.getInstance().getDisplayHandler().onResume(this);
		}
    }
    @Override
	public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        if(AlertsController.getInstance().getDisplayHandler() != null){
			AlertsController.getInstance().getDisplayHandler().onSaveState(this, outState);
		}
    }
    @Override
	public void onStop(){
        super.onStop();
        if(AlertsController.getInstance().getDisplayHandler() != null) {
            AlertsController.getInstance().getDisplayHandler().onDestroy(this);
        }
    }

    @Override
	public void onUserInteraction(){
        super.onUserInteraction();
        if(AlertsController.getInstance().getDisplayHandler() != null){
			AlertsController.getInstance().getDisplayHandler().onRestart(this);
		}
    }
}
