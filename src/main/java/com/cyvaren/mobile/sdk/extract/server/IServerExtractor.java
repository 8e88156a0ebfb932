package com.cyvaren.mobile.sdk.extract.server;

import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;

/**
 * Sends images to an extraction server and reports the answer; one job at a time.
 */
public interface IServerExtractor {
    void cancelExtraction();

    void extractData(ServerExtractionParameters parameters, ICompletionListener<String> listener);

    void login(LoginCredentials credentials, ICompletionListener<String> listener);
}
