package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.mobile.sdk.extract.server.ServerExtractionParameters;

/**
 * Posts an extraction request and returns the server's JSON answer.
 */
public interface ServerExtractor {
    String extract(ServerExtractionParameters parameters);
}
