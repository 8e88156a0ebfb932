package com.cyvaren.kmc.klo.logistics.webservice;

/**
 * What every logistics web-service answer reports: the server's result code and its error
 * message.
 */
public interface CyvarenWebServiceResponseBase {
    String getErrorMessage();

    int getResultCode();
}
