package com.cyvaren.mobile.sdk.capture.extraction;

/**
 * An error an extraction server reported.
 */
public interface ExceptionResponse {
    String exceptionMessage();

    String exceptionType();

    ExceptionResponse innerException();

    String message();

    String stackTrace();
}
