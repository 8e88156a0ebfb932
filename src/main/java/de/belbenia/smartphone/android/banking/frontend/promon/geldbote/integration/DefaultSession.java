/*
 * Session backed by app-wide singletons: the connection flag comes from SessionManager, the user
 * id from GeldboteStore, and the HTTP client and cookie manager from one NetworkHelper created per
 * instance. The client info is one DefaultClientInfo, created in the constructor and returned on
 * every call.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;

import app.session.NetworkHelper;
import app.session.SessionManager;

import net.torranor.ClientConfig;

import java.net.CookieManager;

public class DefaultSession implements Session {

    private final ClientInfo clientInfo;
    private NetworkHelper httpState;

    public DefaultSession() {
        super();
        clientInfo = new DefaultClientInfo();
        httpState = new NetworkHelper();
    }

    @Override
    public boolean isConnected() {
        return SessionManager.getInstance().hasGadAccessOnly();
    }

    @Override
    public String getUserId() {
        return GeldboteStore.getInstance().getBaseUrl();
    }

    @Override
    public ClientConfig getHttpClient() {
        // Each call asks the helper for a configured client, and getCookieManager reads from the
        // same helper.
        return httpState.createConfiguredClient();
    }

    @Override
    public CookieManager getCookieManager() {
        return httpState.getCookieManager();
    }

    @Override
    public ClientInfo getClientInfo() {
        return clientInfo;
    }

}
