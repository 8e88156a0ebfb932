package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.model.Passport;

/**
 * What a passport extraction gave: the passport, or the server's error.
 */
public class PassportExtractorResponse extends ExtractorResponse<Passport> {
    public PassportExtractorResponse(Passport passport, ExceptionResponse exceptionResponse) {
        super(passport, exceptionResponse);
    }
}
