package com.alvofen.belbenia.library.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.finance.common.AlertsController;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.bank.theme.BankTheme;
import app.finance.AppConfig;

public class WidgetsTabActivity extends BaseTabActivity {

    private TextView badgeView = null;

    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
        if(AlertsController.getInstance().getDisplayHandler() != null)
            AlertsController.getInstance().getDisplayHandler().onStart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        if(AlertsController.getInstance().getDisplayHandler() != null)
            AlertsController.getInstance().getDisplayHandler().onConfigChanged(this,newConfig);
    }

    @Override
    public void onCreate(Bundle bundle) {
        setTheme(BankTheme.themeStyle());

        if(AppConfig.getInstance().getContext() == null){
            super.onCreate(bundle);
        }
        else{
            if(AlertsController.getInstance().getDisplayHandler() != null)
                AlertsController.getInstance().getDisplayHandler().onCreate(this, bundle);
            super.onCreate(bundle);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setElevation(0.0F);
            }
            AlertsController.getInstance().setTabActivity(this);
            addTab(getString(StringResourceIds.main_grid_analysis).toUpperCase(),
                    new Intent().setClass(this, AnalysisActivity.class));

            addTab(getString(StringResourceIds.main_grid_cash_flow).toUpperCase(),
                    new Intent().setClass(this, CashFlowActivity.class));

            addTab(getString(StringResourceIds.main_grid_budget).toUpperCase(),
                    new Intent().setClass(this, BudgetsActivity.class));

            addTab(getString(StringResourceIds.main_grid_calendar).toUpperCase(),
                    new Intent().setClass(this, CalendarActivity.class));

            addTab(getString(StringResourceIds.main_grid_accounts).toUpperCase(),
                    new Intent().setClass(this, AccountsActivity.class));

            View tabView = addTab(getString(StringResourceIds.main_grid_notifications).toUpperCase(),
                    new Intent().setClass(this, AlertsActivity.class));

            badgeView = (TextView) tabView.findViewById(ViewIds.badgeCountTextView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(activityManager.getCurrentActivity() != null){
            return activityManager.getCurrentActivity().onCreateOptionsMenu(menu);
        }
        else{
			return false;
		}
    }


    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        if(AlertsController.getInstance().getDisplayHandler() != null)
            AlertsController.getInstance().getDisplayHandler().onNewIntent(this, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(activityManager.getCurrentActivity() != null){
			return activityManager.getCurrentActivity().onOptionsItemSelected(item);
		}
        else{
			return false;
		}
    }

    @Override
    public void onPause(){
        super.onPause();
        if(AlertsController.getInstance().getDisplayHandler() != null)
            AlertsController.getInstance().getDisplayHandler().onPause(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        updateBadge();
        if(AlertsController.getInstance().getDisplayHandler() != null)
            AlertsController.getInstance().getDisplayHandler().onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        if(AlertsController.getInstance().getDisplayHandler() != null)
            AlertsController.getInstance().getDisplayHandler().onSaveState(this,outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(AlertsController.getInstance().getDisplayHandler() != null)
            AlertsController.getInstance().getDisplayHandler().onDestroy(this);
    }

    @Override
    public void onUserInteraction(){
        super.onUserInteraction();
        if(AlertsController.getInstance().getDisplayHandler() != null)
            AlertsController.getInstance().getDisplayHandler().onRestart(this);
    }

    public void refreshOptionsMenu(){
        // Create a new handler
        Handler handler = new Handler();
        // Post a runnable to be run on the UI thread of the Activity
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
            	invalidateOptionsMenu();
            }
        }, 100);
    }

    public void updateBadge(){
        int count = AlertsController.getInstance().getUnreadCount();
        badgeView.setText(Integer.valueOf(count).toString());
        if(count > 0)
            badgeView.setVisibility(View.VISIBLE);
        else
            badgeView.setVisibility(View.INVISIBLE);
    }
}
