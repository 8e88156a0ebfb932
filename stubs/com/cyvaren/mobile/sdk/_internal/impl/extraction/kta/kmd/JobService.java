/*
 * STAND-IN for the KTA server's job service (a job of a named process, run on the server with the
 * documents and JSON values handed in). The server can't be had here: the job collects what it is
 * given, and running it fails as with an unreachable server, with an IOException naming the
 * server address.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta.kmd;

import com.cyvaren.mobile.sdk._internal.extraction.ServerResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        throw new IOException("KTA server not reachable: " + serverUrl);
    }
}
