/*
 * Sends an empty request to the base URL of the session's current bank access and then clears the
 * session cookies. activate reads the base URL from the session's bank state, builds the request
 * through ServiceProvider and runs it asynchronously. CookieClearCallback empties the cookie store
 * of the SSL-pinning cookie manager when the call succeeds, fails or is cancelled.
 */
package de.belbenia.smartphone.android.banking.service.provider;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.service.provider.core.SingletonBase;
import app.session.SessionManager;
import app.http.caller.ServiceCallback;
import app.http.caller.Request;
import app.http.caller.ServiceClient;
import app.http.caller.ServiceException;

public class SessionLogoutProvider extends SingletonBase {

    private static volatile SessionLogoutProvider instance = null;

    public SessionLogoutProvider(boolean reset) {
        super(reset);
    }

    /**
     * Creates the instance on first use; on later calls reset true re-runs register() on the
     * existing one. Unlike DefaultServiceProvider this method is not synchronized.
     */
    public static SessionLogoutProvider getInstance(boolean reset) {
        if (instance == null)
            instance = new SessionLogoutProvider(reset);
        else if(reset)
            instance.register();
        return instance;
    }

    /**
     * Returns the instance held by SingletonBase, not the instance field of this class.
     */
    public static SingletonBase getInstance() {
        return SingletonBase.getInstance();
    }

    @Override
    public void activate() {
        BankAccess b21Zugang = SessionManager.getInstance().bankState().getB21Zugang();
        // baseUrl is null when the session holds no bank access.
        String baseUrl = (b21Zugang != null) ? b21Zugang.getBaseURL() : null;
        ServiceClient<Void, Void, Void> client = ServiceProvider.getInstance().createEmptyRequest(baseUrl);
        final Request<Void,Void> request = client.createRequest(null, null);
        final CookieClearCallback callback = new CookieClearCallback();
        // Clearing happens in the callback, so the cookie store stays intact until this request
        // has finished.
        client.executeAsync(request, callback);
    }

    // Leert in jedem Fall die Cookies der Sitzung
    class CookieClearCallback implements ServiceCallback<Void, Void, Void> {

        public CookieClearCallback() {
        }

        @Override
        public boolean onSuccess(Request<Void, Void> request, final Void response) {
            SessionManager.getInstance().getSslPinning().getCookieManager().getCookieStore().removeAll();
            return false;
        }

        @Override
        public void onFailure(Request<Void, Void> request, ServiceException error) {
            SessionManager.getInstance().getSslPinning().getCookieManager().getCookieStore().removeAll();
        }

        @Override
        public void onCancelled(Request<Void, Void> request) {
            SessionManager.getInstance().getSslPinning().getCookieManager().getCookieStore().removeAll();
        }
    }
}
