package app.banking.order;

import de.belbenia.smartphone.android.banking.multibanking.mof.MofResponse;

/**
 * Antwort mit dem Status der Session
 */
public class SessionStatusResponse extends MofResponse {

    /**
     * Defaults to false, so a missing value reads as a session that is no longer alive.
     */
    private boolean isSessionAlive;

    public boolean isSessionAlive() {
        return isSessionAlive;
    }
}
