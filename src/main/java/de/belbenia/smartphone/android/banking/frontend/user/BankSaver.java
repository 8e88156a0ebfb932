package de.belbenia.smartphone.android.banking.frontend.user;

import de.belbenia.smartphone.android.banking.model.BankAccess;

/**
 * Flow of the login migration: the Belbenia access gets the user ID that the server handed on
 * as migration user, is saved, and the listener then ends the session. Cancelling closes the
 * screen and leaves the access as it is.
 */
public class BankSaver {

    /**
     * Told how the flow ended.
     */
    public interface MigrationFlowListener {

        /**
         * The flow was cancelled.
         */
        void close();

        /**
         * The access was saved with its new user ID.
         */
        void onSaved();
    }

    private final MigrationFlowListener listener;

    private BankAccess access;
    private String userId;

    public BankSaver(MigrationFlowListener listener) {
        this.listener = listener;
    }

    /**
     * @param access the access to migrate
     * @param userId its new user ID
     */
    public void bind(BankAccess access, String userId) {
        this.access = access;
        this.userId = userId;
    }

    public void saveAndNotify() {
        access.setUserID(userId);
        access.save();
        listener.onSaved();
    }

    public void cancel() {
        listener.close();
    }
}
