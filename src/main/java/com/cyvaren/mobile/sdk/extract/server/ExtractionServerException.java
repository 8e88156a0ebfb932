package com.cyvaren.mobile.sdk.extract.server;

/**
 * An extraction server call failed: the HTTP status (0 when no answer came) and the message.
 */
public class ExtractionServerException extends RuntimeException {
    private final int code;

    public ExtractionServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
