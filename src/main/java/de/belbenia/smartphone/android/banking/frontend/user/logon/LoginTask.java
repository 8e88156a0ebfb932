/*
 * Unlocks the local database with the typed master password off the UI thread, then posts exactly
 * one runnable back to the screen's activity. A completed unlock posts LoginResultRunnable with
 * the result. A CryptoException clears the password settings and posts LoginFailureRunnable. An
 * IllegalArgumentException posts WrongPasswordRunnable, and any other exception posts
 * LoginErrorRunnable. Each error is logged and recorded with the crash reporter before the
 * runnable is posted.
 */
package de.belbenia.smartphone.android.banking.frontend.user.logon;

import android.app.Activity;
import android.view.View;

import app.auth.fingerprint.PasswordManager;
import app.auth.fingerprint.error.CryptoException;
import app.db.OrmDatabaseHelper.LoadResult;
import app.dialog.messages.AsyncAction;
import app.log.AppLogFacade;
import app.log.CrashReporter;

import app.strings.NativeBridge;

public class LoginTask extends AsyncAction {

    protected final LogonFragment.LogonScreen screen;

    protected final Activity activity;
    protected final String password;

    public LoginTask(LogonFragment.LogonScreen screen, Activity dialogHost, String message, View.OnClickListener action,
            Activity activity, String password) {
        super(dialogHost, message, action);

        this.screen = screen;
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void doInBackground() {
        final PasswordManager manager = new PasswordManager(activity);
        // Read before the unlock, so it reflects the state before this attempt and decides whether
        // this password is stored as the new master password.
        boolean noPassword = manager.hasNoPassword();

        try {
            LoadResult loadResult = manager.unlockDatabase(password);

            // A master password is set only on a successful unlock when none existed before. A
            // failure here is caught by the handlers below.
            if (noPassword && loadResult == LoadResult.SUCCESS) {
                manager.changeMasterPassword(password);
            }

            // The short-circuit skips verifyPassword whenever the unlock did not succeed.
            final boolean saved = loadResult == LoadResult.SUCCESS && manager.verifyPassword(password);

            screen.getActivity().runOnUiThread(new LoginResultRunnable(this, loadResult, saved));
        } catch (CryptoException c) {
            AppLogFacade.logErrorWithCause(LogonFragment.TAG, NativeBridge.lookup(15437), c);

            CrashReporter.getInstance().recordException(c);

            // Clears the stored password settings before the failure is reported to the screen.
            manager.clearPasswordSettings();

            screen.getActivity().runOnUiThread(new LoginFailureRunnable(this));
        } catch (IllegalArgumentException e) {
            AppLogFacade.logErrorWithCause(LogonFragment.TAG, NativeBridge.lookup(15436), e);

            CrashReporter.getInstance().recordException(e);

            screen.getActivity().runOnUiThread(new WrongPasswordRunnable(this));
        } catch (Exception e) {
            AppLogFacade.logErrorWithCause(LogonFragment.TAG, NativeBridge.lookup(15435), e);

            CrashReporter.getInstance().recordException(e);

            screen.getActivity().runOnUiThread(new LoginErrorRunnable(this));
        }
    }
}
