/*
 * Lets the user view and edit alert rules: switch email delivery on or off, and change each rule's
 * threshold. onResume clears the rules list and starts an AlertsTask that is handed that same
 * list, and SetupRowAdapter reads the list directly for its rows. Touching a threshold field
 * records the rule in selectedRule and opens a picker. The picker's callback checks the value
 * against the rule's range and stores it. The save menu item sends the whole list in another
 * AlertsTask, and onTaskResult refreshes the rows or reports the outcome per task id.
 */
package com.alvofen.belbenia.library.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.finance.AppConfig;
import app.billing.model.Alert;
import app.billing.model.AlertRule;
import app.billing.model.Money;
import app.finance.util.DialogHelper;
import app.finance.common.LayoutResources;
import app.finance.common.MenuIds;
import app.finance.common.ResourceIds;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.alert.text.AlertTextFormatter;
import app.alert.text.AlertUiUtils;
import f.g.a.a.dialogs.AmountDialog;
import f.g.a.a.dialogs.NumberPickerDialog;
import app.tasks.AlertsTask;
import app.tasks.TaskListener;
import app.bank.theme.BankTheme;

import java.util.ArrayList;

import app.strings.NativeBridge;

public class AlertsSetupActivity extends BaseActivity implements
    TaskListener, NumberPickerDialog.NumberCallback, AmountDialog.AmountCallback
{
    /**
     * The same list object is passed to both the fetch task and the save task, and the adapter
     * reads it directly. It must therefore be cleared in place, never replaced.
     */
    private ArrayList<AlertRule> rules = new ArrayList<AlertRule>();
    private ListView listView = null;
    private View lastItemLine;
    /**
     * Set on ACTION_UP before a dialog opens. onAmountEntered and onNumberSet use it without a
     * null check, so those callbacks must only come from dialogs opened here.
     */
    private AlertRule selectedRule;

    @Override
    public void onTaskResult(int taskId, int resultCode){

        // For id 290, a result of 0 redraws the rows, and the divider line shows only when there
        // is at least one rule. For id 300, result 0 or 1 shows the saved or error message. Both
        // branches dismiss progressDialog, so one must have been shown first.
        if (taskId == 290){

            if (resultCode == 0) {

                listView.invalidateViews();
            }

            if (rules.size() > 0) {
                lastItemLine.setVisibility(View.VISIBLE);
            } else {
                lastItemLine.setVisibility(View.INVISIBLE);
            }

            progressDialog.dismiss();

        }else if (taskId == 300){

            if (resultCode == 0) {
                DialogHelper.showMessage(this, getString(StringResourceIds.alerts_rules_saved_success), true);
            }else if (resultCode == 1) {
                DialogHelper.showMessage(this, getString(StringResourceIds.alerts_rules_saved_error), true);
            }

            progressDialog.dismiss();
        }
    }

    public void infoButtonClicked(View view) {
        // The tag is the AlertRule set in getView. The message is the rule's description, amount
        // text and legend, joined with fixed separators.
        AlertRule rule = (AlertRule) view.getTag();

        if (rule != null){
            String message = AlertTextFormatter.getRuleDescription(rule) + NativeBridge.a(11207)
                    + AlertTextFormatter.getRuleAmountText(rule)+ NativeBridge.a(11208) + AlertTextFormatter.getRuleLegend(rule) + NativeBridge.a(11209);
            DialogHelper.showMessage(this, AlertTextFormatter.getAlertTitle(rule.getAlertType()), message, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, true);

        setContentView(LayoutResources.spf_base_list_view);

        setTitle(getString(StringResourceIds.alerts_setup_notifications));

        listView = (ListView) findViewById(ViewIds.spf_base_list);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setScrollbarFadingEnabled(true);
        listView.setAdapter(new SetupRowAdapter());

        lastItemLine = findViewById(ViewIds.last_item_line_view);
        lastItemLine.setVisibility(View.INVISIBLE);

        if (listDecorator != null){
            listDecorator.styleList(this, listView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.alerts_rules_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ViewIds.menu_item_save_alert_rules) {
            progressDialog = AlertUiUtils.showDialog(this, getString(StringResourceIds.alerts_rules_saving));

            AlertsTask saveRules = new AlertsTask(rules, AlertsTask.AlertAction.UPDATE_ALERT_SETTINGS, this);
            saveRules.execute();
        }

        return true;
    }

    @Override
    public void onResume(){

        super.onResume();

        // Runs on every resume, so any threshold or toggle edits that were not saved are dropped
        // and the rules are fetched again.
        rules.clear();

        progressDialog = AlertUiUtils.showDialog(this, getString(StringResourceIds.loading_message));

        AlertsTask getRules = new AlertsTask(rules, AlertsTask.AlertAction.GET_ALERT_SETTINGS, this);
        getRules.execute();
    }

    public void onToggleClicked(View view) {

        // The rule comes from the toggle's tag, and only its email flag changes. Redrawing then
        // updates the row's greyed-out state and isEnabled.
        boolean on = ((ToggleButton) view).isChecked();
        ((AlertRule)view.getTag()).setEmailEnabled(on);

        listView.invalidateViews();
    }

    private class SetupRowAdapter extends BaseAdapter {

        private SetupRowAdapter(){

            super();
        }

        @Override
        public int getCount() {

            // Counts rules straight from the shared list, so rows appear only once the list has
            // been filled and the views have been redrawn.
            return getRules(AlertsSetupActivity.this).size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, and convertView is never reused.
            View view = getLayoutInflater().inflate(LayoutResources.alerts_setup_row, parent, false);

            view.setBackgroundResource(ResourceIds.list_default_row_selector_disabled);

            // If a position is past the end of the list, the row is returned unfilled.
            if (position < getRules(AlertsSetupActivity.this).size()) {

                final AlertRule rule = (AlertRule) getRules(AlertsSetupActivity.this).get(position);

                TextView title = (TextView) view.findViewById(ViewIds.alerts_setup_row_title);
                title.setText(AlertTextFormatter.getAlertTitle(rule.getAlertType()));

                ImageView icon = (ImageView)view.findViewById(ViewIds.alerts_setup_row_icon);
                icon.setBackgroundResource(AlertTextFormatter.getAlertTypeId(rule.getAlertType()));

                Button info = (Button)view.findViewById(ViewIds.alerts_setup_info_icon);
                info.setBackgroundResource(BankTheme.alertRulesInfo());
                info.setTag(rule);

                EditText value = (EditText)view.findViewById(ViewIds.alerts_setup_value_edit_text);

                value.setText(AlertTextFormatter.getRuleAmountText(rule));

                value.setTag(rule);

                value.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_UP) {

                            selectedRule = ((AlertRule)v.getTag());

                            // BUDGET rules get a NumberPickerDialog starting at the current
                            // threshold. Every other type gets an AmountDialog, with the threshold
                            // wrapped in a Money built from the session id.
                            if (rule.getAlertType() == Alert.AlertType.BUDGET){

                                NumberPickerDialog budgetDialog = new NumberPickerDialog(AlertsSetupActivity.this, AlertTextFormatter.getAlertTitle(rule.getAlertType()) + NativeBridge.a(2693),
                                        getString(StringResourceIds.dialog_select),
                                        getString(StringResourceIds.dialog_cancel),
                                        rule.getThreshold(), false, AlertsSetupActivity.this);

                                budgetDialog.show();

                            }else{

                                AmountDialog editDialog = new AmountDialog(AlertsSetupActivity.this, AlertTextFormatter.getAlertTitle(rule.getAlertType()),
                                        getString(StringResourceIds.dialog_select),
                                        getString(StringResourceIds.dialog_cancel),
                                        new Money(rule.getThreshold(), AppConfig.getInstance().getSessionId()), false, AlertsSetupActivity.this);

                                editDialog.show();
                            }
                        }

                        // Returning false lets the EditText keep its normal touch handling after
                        // the dialog opens.
                        return false;
                    }
                });

                ToggleButton toggle = (ToggleButton)view.findViewById(ViewIds.alerts_setup_row_activated_toggle);
                toggle.setBackgroundResource(BankTheme.toggleToSwitchSelector());
                toggle.setTag(rule);
                toggle.setChecked(rule.isEmailEnabled());

                // A rule with email turned off shows its title, icon and value field disabled.
                // isEnabled also reports that row as disabled.
                if (!rule.isEmailEnabled()){
                    title.setEnabled(false);
                    icon.setEnabled(false);
                    value.setEnabled(false);
                }
            }

            return view;
        }

        @Override
        public boolean isEnabled(int position) {

            // Positions past the rules list count as enabled.
            if (position < getRules(AlertsSetupActivity.this).size()){

                return ((AlertRule) getRules(AlertsSetupActivity.this).get(position)).isEmailEnabled();

            }else{

                return true;
            }
        }
    }

    /**
     * Returns the raw list, so callers cast each element to AlertRule.
     */
    public static ArrayList getRules(AlertsSetupActivity alertsSetupActivity) {
        return alertsSetupActivity.rules;
    }

    public static AlertRule setSelectedRule(AlertsSetupActivity alertsSetupActivity, AlertRule alertRule) {
        // Assigns the rule to selectedRule and returns that same rule.
        return alertsSetupActivity.selectedRule = alertRule;
    }

    @Override
    public void onAmountEntered(AmountDialog dialog, double amount){

        // The amount is cut to an int before both the range check and the store. For example, 12.9
        // becomes 12. An out-of-range value leaves the threshold unchanged and shows the rule's
        // legend.
        if (selectedRule.isInRange((int)amount)) {

            selectedRule.setThreshold((int)amount);

            listView.invalidateViews();

        }else{

            DialogHelper.showMessage(this, getString(StringResourceIds.alerts_rules_not_in_range_title), AlertTextFormatter.getRuleLegend(selectedRule), true);
        }
    }

    @Override
    public void onNumberSet(NumberPickerDialog dialog, double number){

        // Works like onAmountEntered: the picked number is truncated to an int, then
        // range-checked. The rows are redrawn only when the value is stored.
        if (selectedRule.isInRange((int)number)) {

            selectedRule.setThreshold((int)number);

            listView.invalidateViews();

        }else{

            DialogHelper.showMessage(this, getString(StringResourceIds.alerts_rules_not_in_range_title), AlertTextFormatter.getRuleLegend(selectedRule), true);
        }
    }
}
