package app.finance.common;

/**
 * Host hook of the personal-finance library: told when the number of unread alerts changes and
 * when the alerts are shown or hidden.
 */
public interface AlertCountListener {

    void onUnreadCountChanged(int count);

    void onAlertsToggled(boolean visible);
}
