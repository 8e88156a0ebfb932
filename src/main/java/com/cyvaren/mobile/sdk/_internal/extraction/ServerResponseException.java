package com.cyvaren.mobile.sdk._internal.extraction;

/**
 * A server call failed; the response describes the failure.
 */
public class ServerResponseException extends Exception {
    public final ServerResponse serverResponse;

    public ServerResponseException(ServerResponse serverResponse) {
        super(serverResponse == null ? null : serverResponse.response);
        this.serverResponse = serverResponse;
    }
}
