/*
 * STAND-IN for the KTA server's job service (a job of a named process, run on the server with the
 * documents and JSON values handed in). Running the job is one JSON POST to the server URL (see
 * KtaConnection): {"operation":"runJob","sessionId":...,"processName":...,"documents":[Base64...],
 * "values":{...}}; the server's status and answer text come back as they are.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta.kmd;

import android.util.Base64;

import com.cyvaren.mobile.sdk._internal.extraction.ServerResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobService {
    private final String serverUrl;
    private final String sessionId;
    private final String processName;
    private final List<byte[]> documents = new ArrayList<>();
    private final Map<String, String> jsonDocuments = new LinkedHashMap<>();

    public JobService(String serverUrl, String sessionId, String processName) {
        this.serverUrl = serverUrl;
        this.sessionId = sessionId;
        this.processName = processName;
    }

    public void addDocument(byte[] document) {
        documents.add(document);
    }

    public void updateJsonDocuments(String key, String value) {
        jsonDocuments.put(key, value);
    }

    public ServerResponse run() throws IOException {
        JSONObject request = new JSONObject();
        try {
            JSONArray encoded = new JSONArray();
            for (byte[] document : documents) {
                encoded.put(Base64.encodeToString(document, Base64.NO_WRAP));
            }
            request.put("operation", "runJob")
                    .put("sessionId", sessionId)
                    .put("processName", processName)
                    .put("documents", encoded)
                    .put("values", new JSONObject(jsonDocuments));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return KtaConnection.post(serverUrl, request, null, KtaConnection.DEFAULT_TIMEOUT_MILLIS);
    }
}
