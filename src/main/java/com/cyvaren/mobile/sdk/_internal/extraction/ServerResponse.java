package com.cyvaren.mobile.sdk._internal.extraction;

/**
 * An extraction server's answer: the status code (0 when it was made locally from an error) and the
 * response text.
 */
public class ServerResponse {
    public final int code;
    public final String response;

    public ServerResponse(int code, String response) {
        this.code = code;
        this.response = response;
    }
}
