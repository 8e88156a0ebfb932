/*
 * Describes what a caller needs from the host session: a connection flag, a user id, an HTTP
 * client, a cookie manager and client info. Implementations must be serializable.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration;

import net.torranor.ClientConfig;

import java.io.Serializable;
import java.net.CookieManager;

public interface Session extends Serializable {

    boolean isConnected();

    String getUserId();

    ClientConfig getHttpClient();
    CookieManager getCookieManager();
    ClientInfo getClientInfo();

}
