/*
 * Reports an unexpected logon error from a LoginTask back to its logon screen on the UI thread, as
 * a FAILURE load result with no saved login. LoginTask posts it from the catch-all branch of its
 * background work.
 */
package de.belbenia.smartphone.android.banking.frontend.user.logon;

import app.db.OrmDatabaseHelper.LoadResult;

public class LoginErrorRunnable implements Runnable {

    private final LoginTask task;

    public LoginErrorRunnable(LoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Reads the task's screen, activity and password so handleLoadResult can clear the field
        // and show the update-failed dialog.
        LoginTask task = this.task;

        task.screen.handleLoadResult(task.activity, task.password, LoadResult.FAILURE, false);
    }
}
