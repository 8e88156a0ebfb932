package com.cyvaren.mobile.sdk._internal.extraction;

import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;

/**
 * Reads the error an extraction server answered with, in that server's JSON form.
 */
public interface IExceptionResponseDeserializer {
    ExceptionResponse deserialize(String json);
}
