package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.model.Id;

/**
 * What an ID extraction gave: the ID, or the server's error.
 */
public class IdExtractorResponse extends ExtractorResponse<Id> {
    public IdExtractorResponse(Id id, ExceptionResponse exceptionResponse) {
        super(id, exceptionResponse);
    }
}
