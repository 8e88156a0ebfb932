package com.cyvaren.mobile.sdk.extract.server;

/**
 * How to log in to an extraction server: a user name and password, or a session id the app already
 * holds.
 */
public class LoginCredentials {
    public final String username;
    public final String password;
    public final String sessionId;

    public LoginCredentials(String username, String password) {
        this(username, password, null);
    }

    public LoginCredentials(String sessionId) {
        this(null, null, sessionId);
    }

    public LoginCredentials(String username, String password, String sessionId) {
        this.username = username;
        this.password = password;
        this.sessionId = sessionId;
    }
}
