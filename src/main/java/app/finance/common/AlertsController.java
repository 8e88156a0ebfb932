package app.finance.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alvofen.belbenia.library.activities.AlertsActivity;
import com.alvofen.belbenia.library.activities.WidgetsTabActivity;
import com.alvofen.belbenia.library.widgets.dashboard.analysis.WidgetDashboardAnalysisFragment;

import app.bank.theme.BankTheme;
import app.billing.model.Alert;
import app.finance.AppConfig;
import app.tasks.AlertsTask;
import app.tasks.TaskListener;
import app.ui.report.ReportFragment;
import f.g.a.a.callbacks.ActivityCallbacks;
import f.g.a.a.callbacks.ListStylerProvider;
import f.g.a.a.callbacks.ServerConnector;
import f.g.a.a.callbacks.ViewFactory;
import f.g.a.a.reports.ReportDataSource;

/**
 * Entry point of the personal-finance screens. The host hands in its hooks through init; the
 * screens read them back from here and load the alerts through it.
 */
public final class AlertsController implements TaskListener {

    /**
     * Alerts are fetched in pages of this size; AlertsActivity takes a full page as a sign that
     * more may follow.
     */
    private static final int PAGE_SIZE = 50;

    private static AlertsController instance;

    private AlertCountListener countListener;
    private ServerConnector serverConnector;
    private ViewFactory viewFactory;
    private ListStylerProvider listStylerProvider;
    private ActivityCallbacks activityCallbacks;
    private boolean loginAvailable;

    private boolean alertsEnabled = true;
    private volatile boolean loading;
    private int unreadCount;

    private AlertsActivity alertsActivity;
    private WidgetsTabActivity tabActivity;

    private AlertsController() {
    }

    public static synchronized AlertsController getInstance() {
        if (instance == null) {
            instance = new AlertsController();
        }
        return instance;
    }

    /**
     * Takes the host's hooks and sets up the library: its configuration with the report data as
     * account store, and the brand whose resources the screens use, then loads the first page of
     * alerts. Without a login the screens run in dashboard mode on the bundled sample data.
     */
    public void init(Context context,
                     AlertCountListener countListener,
                     ServerConnector serverConnector,
                     ViewFactory viewFactory,
                     ListStylerProvider listStylerProvider,
                     ActivityCallbacks activityCallbacks,
                     BankBrand bankBrand,
                     boolean loginAvailable) {
        this.countListener = countListener;
        this.serverConnector = serverConnector;
        this.viewFactory = viewFactory;
        this.listStylerProvider = listStylerProvider;
        this.activityCallbacks = activityCallbacks;
        this.loginAvailable = loginAvailable;

        AppConfig.getInstance().init(context.getApplicationContext(), ReportDataSource.getInstance());
        BankTheme.setTheme(bankBrand);

        // The alerts screen and the unread count read the list this first load fills.
        startAlertsTask(0, true);
    }

    public boolean isDashboardMode() {
        return !loginAvailable;
    }

    public ServerConnector getFilter() {
        return serverConnector;
    }

    public ActivityCallbacks getDisplayHandler() {
        return activityCallbacks;
    }

    public ListStylerProvider getMenuHandler() {
        return listStylerProvider;
    }

    public ListStylerProvider getNavigationSettings() {
        return listStylerProvider;
    }

    public ViewFactory getDataSource() {
        return viewFactory;
    }

    public ViewFactory getRowViewProvider() {
        return viewFactory;
    }

    public AlertCountListener getCountListener() {
        return countListener;
    }

    /**
     * Opens the tab screen of the finance library.
     */
    public void openWidgetsTab(Activity activity) {
        activity.startActivity(new Intent(activity, WidgetsTabActivity.class));
    }

    public ReportFragment createWidget(ReportFragment.ReportType type) {
        // ANALYSIS is the only report type.
        return new WidgetDashboardAnalysisFragment();
    }

    public void setAlertsVisible(boolean visible) {
        if (countListener != null) {
            countListener.onAlertsToggled(visible);
        }
    }

    public boolean isAlertsEnabled() {
        return alertsEnabled;
    }

    public void setAlertsEnabled(boolean enabled) {
        alertsEnabled = enabled;
    }

    /**
     * Turns the alerts back on after a screen switched them off.
     */
    public void enableAllActivities() {
        setAlertsEnabled(true);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setAlertsActivity(AlertsActivity activity) {
        alertsActivity = activity;
    }

    public void setTabActivity(WidgetsTabActivity activity) {
        tabActivity = activity;
    }

    public WidgetsTabActivity getTabActivity() {
        return tabActivity;
    }

    /**
     * Loads the page of alerts that starts at offset into AlertsActivity's list. A refresh drops
     * the alerts loaded so far and starts from the first page.
     */
    public void startAlertsTask(int offset, boolean refresh) {
        int start = offset;
        if (refresh) {
            AlertsActivity.getAlerts().clear();
            start = 0;
        }
        AlertsActivity.setLoading(true);
        new AlertsTask(start / PAGE_SIZE, PAGE_SIZE, AlertsActivity.getAlerts(), this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A finished alerts load updates the shared flags, the open alerts screen and the unread count.
     */
    @Override
    public void onTaskResult(int eventCode, int result) {
        AlertsActivity.setLoading(false);
        AlertsActivity.setNetworkError(result != 0);
        if (alertsActivity != null) {
            alertsActivity.loadAlerts();
        }
        refreshUnreadCount(false);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Counts the loaded alerts newer than the last one seen. With markRead the newest alert
     * becomes the last one seen, so the count drops to zero. The host and the tab screen's badge
     * learn the new count.
     */
    public void refreshUnreadCount(boolean markRead) {
        long lastSeen = AlertsActivity.getLastAlertTime();
        long newest = lastSeen;
        int count = 0;

        for (Alert alert : AlertsActivity.getAlerts()) {
            if (alert.getDate() != null) {
                long time = alert.getDate().getTime();
                if (time > lastSeen) {
                    count++;
                }
                newest = Math.max(newest, time);
            }
        }

        if (markRead) {
            AlertsActivity.setLastAlertTime(newest);
            count = 0;
        }

        unreadCount = count;
        if (countListener != null) {
            countListener.onUnreadCountChanged(count);
        }
        if (tabActivity != null) {
            tabActivity.updateBadge();
        }
    }
}
