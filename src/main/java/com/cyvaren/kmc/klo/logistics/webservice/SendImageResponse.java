package com.cyvaren.kmc.klo.logistics.webservice;

import com.cyvaren.kmc.klo.logistics.service.CyvarenWebServiceConnectorService;

import org.ksoap2.serialization.SoapObject;

import app.strings.NativeBridge;

/**
 * This class contains the response from a send image web service call.
 */
public class SendImageResponse implements CyvarenWebServiceResponseBase {
    private String errorMessage;
    private int resultCode;
    private boolean retryOk;

    /**
     * Creates and populates a SendImageResponse instance
     * 
     * @param pSoapObject
     *            SOAP response object
     * @return Populated SendImageResponse object instance
     */
    public static SendImageResponse populateFromResponse(SoapObject pSoapObject) {
        SendImageResponse response = new SendImageResponse();

        // A missing error message property leaves errorMessage null.
        response.setErrorMessage(CyvarenWebServiceConnectorService
                .getVerySafeSoapProperty(pSoapObject, NativeBridge.decode(11914),
                        null));

        // A missing result code falls back to a decoded default. A value that is not an integer
        // throws NumberFormatException out of this method.
        response.setResultCode(Integer.parseInt(CyvarenWebServiceConnectorService
                .getVerySafeSoapProperty(pSoapObject, NativeBridge.decode(11915),
                        NativeBridge.decode(11916))));

        String resultString = CyvarenWebServiceConnectorService
                .getVerySafeSoapProperty(pSoapObject, NativeBridge.decode(11917),
                        NativeBridge.decode(11918));
        // retryOk is true only on an exact, case-sensitive match with the decoded value. A missing
        // property gives the decoded default, which is compared the same way.
        response.setRetryOk(NativeBridge.decode(11919).equals(resultString));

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
     * The result code returned from the Web Service call.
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
     * The result code returned from the Web Service call.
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
