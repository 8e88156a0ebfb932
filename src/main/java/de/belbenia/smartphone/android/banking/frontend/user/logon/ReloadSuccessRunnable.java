/*
 * Reports a finished ReloadDataTask to the logon screen on the UI thread as a SUCCESS with a
 * verified login, so the screen continues with checking the login.
 */
package de.belbenia.smartphone.android.banking.frontend.user.logon;

import app.db.OrmDatabaseHelper.LoadResult;

public class ReloadSuccessRunnable implements Runnable {

    protected final ReloadDataTask task;

    public ReloadSuccessRunnable(ReloadDataTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ReloadDataTask task = this.task;

        // Passes a null password, which the screen hands to checkLogin or to the importer as it
        // stands.
        task.screen.handleLoadResult(task.activity, null, LoadResult.SUCCESS, true);
    }
}
