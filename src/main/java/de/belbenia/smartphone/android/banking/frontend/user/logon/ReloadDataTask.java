/*
 * Opens the local database with a password obtained through the fingerprint flow, off the UI
 * thread, then always posts ReloadSuccessRunnable to the screen's activity. Unlike LoginTask, it
 * catches no exceptions and reports no wrong-password or failure result.
 */
package de.belbenia.smartphone.android.banking.frontend.user.logon;

import android.app.Activity;
import android.view.View;

import app.auth.fingerprint.PasswordManager;
import app.dialog.messages.AsyncAction;

public class ReloadDataTask extends AsyncAction {

    protected final LogonFragment.LogonScreen screen;

    protected final Activity activity;
    protected final String password;

    public ReloadDataTask(LogonFragment.LogonScreen screen, Activity dialogHost, String message,
            View.OnClickListener action, Activity activity, String password) {
        super(dialogHost, message, action);

        this.screen = screen;
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void doInBackground() {
        final PasswordManager manager = new PasswordManager(activity);

        // A null password skips the open, but success is still reported.
        if (password != null) {
            manager.openDatabase(password);
        }

        screen.getActivity().runOnUiThread(new ReloadSuccessRunnable(this));
    }
}
