/*
 * Supplies network settings and login status to callers. Network values come from the
 * NetworkHelper created in the constructor. Login status reads the global PromonSession state and
 * the model-layer BankingSession held by SessionManager.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.session;

import net.torranor.ClientConfig;
import app.session.NetworkHelper;
import app.session.SessionManager;
import app.session2.AppState;
import app.session2.PromonSession;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.UserAccount;

import java.io.Serializable;
import java.net.CookieManager;

public class BankingSession implements Serializable {

    private final NetworkHelper sessionHelper;

    public BankingSession() {
        super();
        sessionHelper = new NetworkHelper();
    }

    public CookieManager getCookieManager() {
        return sessionHelper.getCookieManager();
    }

    /**
     * Builds a new configured client on each call; nothing is cached here.
     */
    public ClientConfig getSessionStore() {
        return sessionHelper.createConfiguredClient();
    }

    /**
     * Returns the helper's server host, which ApiFactory passes to the Retrofit client as its
     * host.
     */
    public String getUserId() {
        return sessionHelper.getServerHost();
    }

    public boolean isLoggedIn() {
        // Requires both an auth mode name, including the mTAN fallback, and one of the five
        // accepted app states.
        return (getAuthModeName() != null) && isAccountStateActive();
    }

    public boolean isAccountStateActive() {
        return PromonSession.getCurrent().getState() == AppState.NEW ||
                PromonSession.getCurrent().getState() == AppState.RETIRED ||
                PromonSession.getCurrent().getState() == AppState.RESET_NEW ||
                PromonSession.getCurrent().getState() == AppState.REGISTERED ||
                PromonSession.getCurrent().getState() == AppState.PENDING_ACTIVATION;
    }

    public String getAuthModeName() {
        String authModeName = null;
        // The model-layer class of the same simple name, hence the fully qualified type.
        de.belbenia.smartphone.android.banking.model.BankingSession currentBankingSession = SessionManager.getInstance().bankState();
        UserAccount currentUser = currentBankingSession.getCurrentUser();

        // A mode is read only when a user is present. With no user, the fallback below still
        // applies, so a session with a mobile code available returns the mTAN name.
        if (currentUser != null && currentBankingSession.getSelectedAuthMode(null) != null) {
            authModeName = currentBankingSession.getSelectedAuthMode(null).getName();
        }

        // Without a selected mode, fall back to mTAN when a mobile code is available
        return (authModeName == null && currentBankingSession.isMobileCodeAvailable()) ? AuthMode.MTAN.getName() : authModeName;
    }
}
