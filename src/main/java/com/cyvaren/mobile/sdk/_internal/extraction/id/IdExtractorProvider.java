package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.mobile.sdk.request.ExtractedData;

/**
 * Gives the on-device ID extraction pipeline: the chain of steps an extraction request is
 * dispatched through, ending in the handler that reports to the request's listener.
 */
public interface IdExtractorProvider {
    ExtractedData getPipeline();
}
