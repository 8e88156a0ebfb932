package com.cyvaren.kmc.klo.logistics.webservice;

/**
 * What every logistics web-service answer reports: the server's result code, its error message
 * and whether the call may be retried.
 */
public interface CyvarenWebServiceResponseBase {
    String getErrorMessage();

    int getResultCode();

    boolean isRetryOk();
}
