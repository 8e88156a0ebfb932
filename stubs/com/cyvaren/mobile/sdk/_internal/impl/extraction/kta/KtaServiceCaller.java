/*
 * STAND-IN for the KTA extraction server's service (log-in, extraction jobs, results). The server
 * can't be had here: every call fails as an unreachable server does, with an IOException naming
 * the server address it was to reach.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.mobile.sdk.extract.server.LoginCredentials;
import com.cyvaren.mobile.sdk.extract.server.ServerExtractionParameters;

import java.io.IOException;

public class KtaServiceCaller implements KtaExtractor {
    private String serverUrl;

    @Override
    public String login(LoginCredentials credentials) throws IOException {
        throw unreachable();
    }

    @Override
    public void extract(ServerExtractionParameters parameters) throws IOException {
        serverUrl = parameters.getServerUrl();
        throw unreachable();
    }

    @Override
    public String getResult() throws IOException {
        throw unreachable();
    }

    private IOException unreachable() {
        return new IOException("KTA server not reachable: " + serverUrl);
    }
}
