package com.cyvaren.kmc.klo.logistics.webservice;

import com.cyvaren.kmc.klo.logistics.service.CyvarenWebServiceConnectorService;

import org.ksoap2.serialization.SoapObject;

import app.strings.NativeBridge;

/**
 * This class contains the response from a start job web service call.
 */
public class StartJobResponse implements CyvarenWebServiceResponseBase {
    private String errorMessage;
    private String jobId;
    private int resultCode;
    private boolean retryOk;

    /**
     * Creates and populates a StartJobResponse instance.
     * 
     * @param pSoapObject
     *            SOAP response object
     * @return Populated StartJobResponse object instance
     */
    public static StartJobResponse populateFromResponse(SoapObject pSoapObject) {
        StartJobResponse response = new StartJobResponse();

        // A missing error message property leaves errorMessage null.
        response.setErrorMessage(CyvarenWebServiceConnectorService
                .getVerySafeSoapProperty(pSoapObject, NativeBridge.decode(14302),
                        null));

        // A missing job id property leaves jobId null, so callers must check it before use.
        response.setJobId(CyvarenWebServiceConnectorService
                .getVerySafeSoapProperty(pSoapObject, NativeBridge.decode(14303),
                        null));

        // A missing result code falls back to a decoded default. A value that is not an integer
        // throws NumberFormatException out of this method.
        response.setResultCode(Integer.parseInt(CyvarenWebServiceConnectorService
                .getVerySafeSoapProperty(pSoapObject, NativeBridge.decode(14304),
                        NativeBridge.decode(14305))));

        String resultString = CyvarenWebServiceConnectorService
                .getVerySafeSoapProperty(pSoapObject, NativeBridge.decode(14306),
                        NativeBridge.decode(14307));
        // retryOk is true only on an exact, case-sensitive match with the decoded value. A missing
        // property gives the decoded default, which is compared the same way.
        response.setRetryOk(NativeBridge.decode(14308).equals(resultString));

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
     * The job id of the started job.
     * 
     * @return jobId
     */
    public String getJobId() {
        return jobId;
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
     * The job id of the started job.
     * 
     * @param pJobId
     *            Job ID
     */
    public void setJobId(String pJobId) {
        this.jobId = pJobId;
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
