/*
 * STAND-IN for the KTA server's log-in service client. The server can't be had here: a log-in
 * fails as with an unreachable server, with an IOException naming the server address.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta.kmd;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;

import java.io.IOException;

import org.json.JSONException;

public class KmdServiceClient {

    /** A session opened by a log-in. */
    public interface Session {
        String sessionId();
    }

    private final String serverUrl;
    private final CertificateValidatorListener certificateListener;

    public KmdServiceClient(String serverUrl, CertificateValidatorListener certificateListener) {
        this.serverUrl = serverUrl;
        this.certificateListener = certificateListener;
    }

    public Session login(String username, String password) throws IOException, JSONException {
        throw new IOException("KTA server not reachable: " + serverUrl);
    }
}
