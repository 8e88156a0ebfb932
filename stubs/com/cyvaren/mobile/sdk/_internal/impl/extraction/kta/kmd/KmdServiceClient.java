/*
 * STAND-IN for the KTA server's log-in service client. A log-in is one JSON POST to the server URL
 * (see KtaConnection): {"operation":"login","userName":...,"password":...}; the server answers 200
 * with {"sessionId":...}. Another status fails with an IOException naming it, and an answer
 * without a session id with a JSONException.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta.kmd;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.mobile.sdk._internal.extraction.ServerResponse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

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
        JSONObject request = new JSONObject()
                .put("operation", "login")
                .put("userName", username)
                .put("password", password);
        ServerResponse answer = KtaConnection.post(serverUrl, request, certificateListener, KtaConnection.DEFAULT_TIMEOUT_MILLIS);
        if (answer.code != 200) {
            throw new IOException("KTA log-in failed: " + answer.code + " " + answer.response);
        }
        final String sessionId = new JSONObject(answer.response).getString("sessionId");
        return new Session() {
            @Override
            public String sessionId() {
                return sessionId;
            }
        };
    }
}
