/*
 * Reports a rejected master password from a LoginTask to its logon screen on the UI thread.
 * LoginTask posts it when unlocking throws IllegalArgumentException.
 */
package de.belbenia.smartphone.android.banking.frontend.user.logon;

import app.db.OrmDatabaseHelper.LoadResult;

public class WrongPasswordRunnable implements Runnable {

    private final LoginTask task;

    public WrongPasswordRunnable(LoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LoginTask task = this.task;

        // WRONG_PASSWORD leads to the attempt-counting branch of handleLoadResult, which clears
        // the field and shows the remaining attempts.
        task.screen.handleLoadResult(task.activity, task.password, LoadResult.WRONG_PASSWORD, false);
    }
}
