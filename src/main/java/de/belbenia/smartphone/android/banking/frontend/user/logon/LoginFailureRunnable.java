/*
 * Reports a crypto failure from a LoginTask to its logon screen on the UI thread, as a FAILURE
 * load result. LoginTask posts it after clearing the stored password settings.
 */
package de.belbenia.smartphone.android.banking.frontend.user.logon;

import app.db.OrmDatabaseHelper.LoadResult;

public class LoginFailureRunnable implements Runnable {

    private final LoginTask task;

    public LoginFailureRunnable(LoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LoginTask task = this.task;

        // FAILURE takes the first branch of handleLoadResult, whatever password is passed.
        task.screen.handleLoadResult(task.activity, task.password, LoadResult.FAILURE, false);
    }
}
