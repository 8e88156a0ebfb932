/*
 * Response carrying a single token string, which is null until set from outside.
 */
package app.banking.order;

import app.task.request.BaseResponse;

/**
 * Antwort mit einem Token.
 */
public final class TokenHolder extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private String token;

    public String getToken() {
        return token;
    }
}
