package com.cyvaren.mobile.sdk.capture.extraction;

import java.io.Serializable;

/**
 * What an extraction gave: the extracted document, or the error the extraction server reported
 * (one of the two is null).
 */
public class ExtractorResponse<T> implements Serializable {
    private final T result;
    private final ExceptionResponse exceptionResponse;

    public ExtractorResponse(T result, ExceptionResponse exceptionResponse) {
        this.result = result;
        this.exceptionResponse = exceptionResponse;
    }

    public T getResult() {
        return result;
    }

    public ExceptionResponse getExceptionResponse() {
        return exceptionResponse;
    }
}
