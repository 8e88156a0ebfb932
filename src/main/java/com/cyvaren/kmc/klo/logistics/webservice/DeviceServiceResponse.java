package com.cyvaren.kmc.klo.logistics.webservice;

import com.cyvaren.kmc.klo.logistics.service.CyvarenWebServiceConnectorService;

import org.ksoap2.serialization.SoapObject;

import app.strings.NativeBridge;

/**
 * This class contains the response from a device service web service call.
 */
public class DeviceServiceResponse implements CyvarenWebServiceResponseBase {
    /**
     * Set by populateFromResponse or by the setters, with no validation.
     */
    private String errorMessage;
    private int resultCode;
    private boolean retryOk;

    /**
     * Creates and populates a DeviceServiceResponse instance
     * 
     * @param pSoapObject
     *            SOAP response object
     * @return Populated DeviceServiceResponse object instance
     */
    public static DeviceServiceResponse populateFromResponse(
            SoapObject pSoapObject) {
        DeviceServiceResponse response = new DeviceServiceResponse();

        // A missing error message property leaves errorMessage null.
        response.setErrorMessage(CyvarenWebServiceConnectorService
                .getVerySafeSoapProperty(pSoapObject, NativeBridge.decode(19650), null));

        // A missing result code falls back to a decoded default. A value that is not an integer
        // throws NumberFormatException out of this method.
        response.setResultCode(Integer.parseInt(CyvarenWebServiceConnectorService
                .getVerySafeSoapProperty(pSoapObject, NativeBridge.decode(19651),
                        NativeBridge.decode(19652))));

        String resultString = CyvarenWebServiceConnectorService
                .getVerySafeSoapProperty(pSoapObject, NativeBridge.decode(19653),
                        NativeBridge.decode(19654));
        // retryOk is true only on an exact, case-sensitive match with the decoded value. A missing
        // property gives the decoded default, which is compared the same way.
        response.setRetryOk(NativeBridge.decode(19655).equals(resultString));

        return response;
    }

    /**
     * The error message returned by the Web Service call.
     * 
     * @return errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The result code returned by the Web Service call.
     * 
     * @return resultCode
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * Indicates if the call can be retried.
     * 
     * @return boolean
     */
    public boolean isRetryOk() {
        return retryOk;
    }

    /**
     * The error message returned by the Web Service call.
     * 
     * @param pErrorMessage
     *            Error Message
     */
    public void setErrorMessage(String pErrorMessage) {
        this.errorMessage = pErrorMessage;
    }

    /**
     * The result code returned by the Web Service call.
     * 
     * @param pResultCode
     *            Result Code
     */
    public void setResultCode(int pResultCode) {
        this.resultCode = pResultCode;
    }

    /**
     * Indicates if the call can be retried.
     * 
     * @param pRetryOk
     *            RetryOK
     */
    public void setRetryOk(boolean pRetryOk) {
        this.retryOk = pRetryOk;
    }
}
