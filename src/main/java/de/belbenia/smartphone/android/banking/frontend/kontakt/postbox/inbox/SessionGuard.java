/*
 * Checks whether a postbox session is connected and, if it is not, shows an error dialog reporting
 * the session timeout. The boolean result is the only way a caller learns that the check failed.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox;

import android.app.Activity;

import de.sparda.banking.privat.R;

import app.bank.setup.DialogHelper;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.intents.PostboxIntents;

public class SessionGuard {

    /**
     * Shows the session timeout dialog and returns false if no session is active.
     */
    public static boolean requireSession(final Activity pContext) {
        // The dialog is shown before returning false, so a caller that just returns on false has
        // already informed the user.
        if (!PostboxIntents.isConnected()) {
            showSessionTimeout(pContext);
            return false;
        }
        return true;
    }

    public static void showSessionTimeout(final Activity pContext) {
        final DialogHelper dialogs = DialogHelper.create(pContext);
        // The action passed with the dialog is empty, so confirming the dialog triggers nothing
        // beyond closing it.
        dialogs.showErrorResourceWithAction(R.string.err_session_timeout, new Runnable() {
            @Override
            public void run() {
            }
        });
    }


}
