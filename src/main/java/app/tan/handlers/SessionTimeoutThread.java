/*
 * Thread that logs the user on again after a session timeout, using the access held in the session
 * manager's bank state.
 */
package app.tan.handlers;

import de.belbenia.smartphone.android.banking.frontend.common.LogonController;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import app.session.SessionManager;

public class SessionTimeoutThread extends Thread {
    /**
     * Public so SessionMigrationCallback can reach this screen once logon succeeds.
     */
    public final ScreenDelegate activity;

    public SessionTimeoutThread(SessionTimeoutDialog dialog, ScreenDelegate activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogonController logonController = new LogonController(this.activity.getHostActivity(), new SessionMigrationCallback(this));
        logonController.logon(SessionManager.getInstance().bankState().getBelbeniaAccess());
    }
}
