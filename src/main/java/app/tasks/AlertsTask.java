/*
 * Performs one alert-related request on a background thread, chosen by the action set in the
 * constructor, and hands the outcome to the listener as 0 for success or 1 for failure. Fetch
 * actions append remote data into lists the caller owns, so those lists fill in place, while
 * delete and update actions only report whether the call succeeded. getEventCode maps the same
 * action to its own code so one listener can tell results apart.
 */
package app.tasks;

import app.billing.model.Alert;
import app.billing.model.AlertRule;
import app.resources2.BudgetApi;

import java.util.ArrayList;
import java.util.List;

public class AlertsTask extends CallbackTask {

    public enum AlertAction {
        GET_ALERTS,
        DELETE_ALERT,
        GET_ALERT_SETTINGS,
        UPDATE_ALERT_SETTINGS
    }

    private int page;
    private int pageSize;
    private ArrayList<Alert> alerts;
    private long alertId;
    private List<AlertRule> settings;
    private AlertAction action = AlertAction.GET_ALERTS;

    /**
     * Page mode: fetched alerts are appended to the given list, which must be non-null; existing
     * entries are kept.
     */
    public AlertsTask(int page, int pageSize, ArrayList<Alert> alerts, TaskListener listener) {
        super(listener);
        this.page = page;
        this.pageSize = pageSize;
        this.alerts = alerts;
        this.action = AlertAction.GET_ALERTS;
    }

    public AlertsTask(long transactionId, TaskListener listener) {
        super(listener);
        this.alertId = transactionId;
        this.action = AlertAction.DELETE_ALERT;
    }

    /**
     * Accepts any action; settings is filled for GET_ALERT_SETTINGS and uploaded for
     * UPDATE_ALERT_SETTINGS.
     */
    public AlertsTask(List<AlertRule> settings, AlertAction action, TaskListener listener) {
        super(listener);
        this.settings = settings;
        this.action = action;
    }

    @Override
    public Integer doInBackground(Void... params) {

        // Starts at failure so a null response on either fetch path reports 1 with no extra code.
        int result = 1;

        if (this.action == AlertAction.GET_ALERTS) {
            ArrayList<Alert> remoteAlerts = BudgetApi.fetchAlerts(this.page, this.pageSize);
            if (remoteAlerts != null) {
                this.alerts.addAll(remoteAlerts);
                result = 0;
            }
        } else if (this.action == AlertAction.DELETE_ALERT) {
            boolean success = BudgetApi.deleteTransaction(this.alertId);
            result = success ? 0 : 1;
        } else if (this.action == AlertAction.GET_ALERT_SETTINGS) {
            List<AlertRule> remoteCategories = BudgetApi.fetchAlertRules();
            if (remoteCategories != null) {
                this.settings.addAll(remoteCategories);
                result = 0;
            }
        } else if (this.action == AlertAction.UPDATE_ALERT_SETTINGS) {
            boolean success = BudgetApi.uploadCategories(this.settings);
            result = success ? 0 : 1;
        } else {
            // Reached only when action is null, which reports 0 here and event code 0.
            result = 0;
        }

        return result;
    }

    @Override
    public int getEventCode() {
        if (this.action == AlertAction.GET_ALERTS) {
            return 110;
        } else if (this.action == AlertAction.DELETE_ALERT) {
            return 120;
        } else if (this.action == AlertAction.GET_ALERT_SETTINGS) {
            return 290;
        } else if (this.action == AlertAction.UPDATE_ALERT_SETTINGS) {
            return 300;
        }
        return 0;
    }

}
