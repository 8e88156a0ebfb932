/*
 * STAND-IN for the KTA extraction server's service (log-in, extraction jobs, results). Each call is
 * one JSON POST (see kmd.KtaConnection) to the server URL of the extraction parameters (a log-in
 * goes to the server of the last extraction): a log-in sends {"operation":"login","userName":...,
 * "password":...} and reads {"sessionId":...} (a session id the credentials carry is used as it
 * is); an extraction sends {"operation":"extract","sessionId":...,"parameters":{...},
 * "documents":[Base64...]}, and the server's answer to it is the result. A status other than 200
 * fails with an IOException naming it.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import android.util.Base64;

import com.cyvaren.mobile.sdk._internal.extraction.ServerResponse;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.kmd.KtaConnection;
import com.cyvaren.mobile.sdk.extract.server.LoginCredentials;
import com.cyvaren.mobile.sdk.extract.server.ServerExtractionParameters;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class KtaServiceCaller implements KtaExtractor {
    private String serverUrl;
    private String sessionId;
    private String result;

    @Override
    public String login(LoginCredentials credentials) throws Exception {
        if (credentials.sessionId != null) {
            sessionId = credentials.sessionId;
            return sessionId;
        }
        JSONObject request = new JSONObject()
                .put("operation", "login")
                .put("userName", credentials.username)
                .put("password", credentials.password);
        sessionId = new JSONObject(call(KtaConnection.post(serverUrl, request, null, KtaConnection.DEFAULT_TIMEOUT_MILLIS)))
                .getString("sessionId");
        return sessionId;
    }

    @Override
    public void extract(ServerExtractionParameters parameters) throws Exception {
        serverUrl = parameters.getServerUrl();
        result = null;
        JSONArray documents = new JSONArray();
        if (parameters.getImageBytes() != null) {
            for (byte[] image : parameters.getImageBytes()) {
                documents.put(Base64.encodeToString(image, Base64.NO_WRAP));
            }
        }
        JSONObject request = new JSONObject()
                .put("operation", "extract")
                .put("sessionId", sessionId)
                .put("parameters", new JSONObject(parameters.getParameters() == null
                        ? new java.util.HashMap<String, String>() : parameters.getParameters()))
                .put("documents", documents);
        ServerExtractionParameters.TimeOutParameters timeOut = parameters.getTimeOutParameters();
        int timeoutMillis = timeOut == null ? KtaConnection.DEFAULT_TIMEOUT_MILLIS
                : (int) timeOut.getUnit().toMillis(timeOut.getTimeOut());
        result = call(KtaConnection.post(serverUrl, request, parameters.getCertificateValidationListener(), timeoutMillis));
    }

    @Override
    public String getResult() throws Exception {
        if (result == null) {
            throw new IOException("no KTA extraction has run");
        }
        return result;
    }

    private static String call(ServerResponse answer) throws IOException {
        if (answer.code != 200) {
            throw new IOException("KTA server answered " + answer.code + ": " + answer.response);
        }
        return answer.response;
    }
}
