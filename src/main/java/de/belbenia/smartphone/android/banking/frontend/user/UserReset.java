package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.Context;

import app.session.AppSettings;
import app.session.SessionManager;

/**
 * Removes all user data, as after too many wrong master password attempts.
 */
public final class UserReset {

    private UserReset() {
    }

    public static final class ResetListener {

        private ResetListener() {
        }

        /**
         * Closes the password database and deletes the app's files, then clears the favorites,
         * banks and per-user settings that are still held in memory and stores them afresh.
         */
        public static void performReset(Context context) {
            SessionManager sessionManager = SessionManager.getInstance();
            AppSettings settings = sessionManager.bankState().getApplicationSettings(context);
            sessionManager.clearSession(context);
            settings.resetApplication(context);
        }
    }
}
