/*
 * Wraps a client response as a PromonResponse, reading code and data from it on each call and
 * resolving the status once, at construction.
 */
package de.belbenia.smartphone.android.banking.promon.impl;

import app.log.AppLogFacade;
import app.net.model.PromonResponse;
import app.session2.StatusCode;

import app.strings.ah;
import app.strings.n_2;

/**
 * Our Implementation of PromonResponse
 *
 */
public class ResponseResult implements PromonResponse {

    private StatusCode status = null;

    private final ah response;

    public ResponseResult(ah response) {
        this.response = response;
        // If StatusCode.fromCode throws, the error is logged and status stays null.
        try {
            status = StatusCode.fromCode(getCode());
        } catch (Exception e) {
            AppLogFacade.logErrorWithCause(ResponseResult.class.getName(),
                    n_2.a(394), e);
        }
    }

    @Override
    public String getMessage() {
        // Formatted anew on each call. For example, code 304 yields the storage message from
        // PromonErrorMessage followed by the code between two fixed separators.
        return ErrorMessageResolver.formatResponseError(response);
    }

    @Override
    public byte[] getData() {
        return response.h();
    }

    @Override
    public StatusCode getStatus() {
        return status;
    }

    @Override
    public int getCode() {
        return response.b();
    }

}
