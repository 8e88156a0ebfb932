/*
 * Pairs an ApiErrorType with a StatusResponse. ApiCallback fills it with the server's body or a
 * built one, and PaymentClient reads its status code and messages.
 */
package h.a.a.a.j.callback;

import app.task.request.StatusResponse;

import java.io.Serializable;

public class ApiError implements Serializable {

    private ApiErrorType type;

    private StatusResponse data;

    public ApiError(final ApiErrorType type, final StatusResponse data) {
        this.type = type;
        this.data = data;
    }

    public ApiErrorType getType() {
        return type;
    }

    public StatusResponse getData() {
        return data;
    }

    public enum ApiErrorType {
        EXCEPTION, KOMMUNIKATION, FACHLICH;
    }
}
