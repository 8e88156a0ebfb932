/*
 * Response type that adds no fields beyond those of BaseResponse.
 */
package app.banking.order;

import app.task.request.BaseResponse;

/**
 * Leere Bankantwort.
 */
public class EmptyResponse extends BaseResponse {
    private static final long serialVersionUID = 4194658094352540237L;
}
