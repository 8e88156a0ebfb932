package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.mobile.sdk.extract.server.LoginCredentials;
import com.cyvaren.mobile.sdk.extract.server.ServerExtractionParameters;

/**
 * The calls the KTA server extractor makes on the KTA server: log in, hand in an extraction job,
 * and fetch the job's result as JSON.
 */
public interface KtaExtractor {
    String login(LoginCredentials credentials) throws Exception;

    void extract(ServerExtractionParameters parameters) throws Exception;

    String getResult() throws Exception;
}
