package de.belbenia.smartphone.android.banking.service.provider.core;

import app.http.caller.ConnectionPool;
import app.http.caller.HttpClient;
import app.session.SessionManager;

public interface ProviderSettings {
    /**
     * These clients are built when the interface is first initialized, so SessionManager must
     * already provide its pinning at that point.
     */
    public static final HttpClient defaultPolicy = new HttpClient(SessionManager.getInstance().getSslPinning(), new HttpClient.ClientConfig(0, 60, false));
    public static final HttpClient retryPolicy = createRetryPolicy();

    static HttpClient createRetryPolicy() {
        new HttpClient(SessionManager.getInstance().getSslPinning(), new HttpClient.ClientConfig(0, 60, false));
        // Same as defaultPolicy except 180 in place of 60 in the config.
        return new HttpClient(SessionManager.getInstance().getSslPinning(), new HttpClient.ClientConfig(0, 180, false));
    }

    public static final ConnectionPool pool = new ConnectionPool(SessionManager.getInstance().getSslPinning().getCertificates());
    /**
     * Built from the shared pool rather than the pinning object, with the last config flag set to
     * true.
     */
    public static final HttpClient fallbackPolicy = new HttpClient(pool, new HttpClient.ClientConfig(0, 60, true));
}
