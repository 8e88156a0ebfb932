/*
 * Carries the outcome of a completed unlock from the background LoginTask to the logon screen on
 * the UI thread. The load result and the saved flag are fixed when the runnable is built.
 */
package de.belbenia.smartphone.android.banking.frontend.user.logon;

import app.db.OrmDatabaseHelper.LoadResult;

public class LoginResultRunnable implements Runnable {

    private final LoginTask task;

    private final LoadResult result;
    /**
     * True only when the unlock succeeded and the password also verified; handleLoadResult needs
     * both to go on with the logon.
     */
    private final boolean saved;

    public LoginResultRunnable(LoginTask task, LoadResult result, boolean saved) {
        this.task = task;
        this.result = result;
        this.saved = saved;
    }

    @Override
    public void run() {
        LoginTask task = this.task;

        // Password and activity come from the task, so the screen checks the login with the same
        // password the task unlocked with.
        task.screen.handleLoadResult(task.activity, task.password, result, saved);
    }
}
