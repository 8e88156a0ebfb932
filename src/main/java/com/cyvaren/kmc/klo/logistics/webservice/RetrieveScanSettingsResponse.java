package com.cyvaren.kmc.klo.logistics.webservice;

import com.cyvaren.kmc.klo.logistics.service.CyvarenWebServiceConnectorService;
import com.cyvaren.mobile.sdk._internal.Logger;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import app.strings.NativeBridge;

/**
 * This class contains the response from a scan settings web service call.
 */
public class RetrieveScanSettingsResponse implements CyvarenWebServiceResponseBase {
    private String errorMessage;
    private int resultCode;
    /**
     * Starts empty, so getScanSettings returns null only after setScanSettings(null).
     */
    private List<WscScanSetting> scanSettings = new ArrayList<WscScanSetting>();

    /*
     * Creates a new instance of RetrieveScanSettingsResponse
     * 
     * @param pSoapObject
     *            Valid SoapObject
     * @return CyvarenWebServiceResponseBase
     */
    public static CyvarenWebServiceResponseBase populateFromResponse(
            SoapObject pSoapObject) {
        RetrieveScanSettingsResponse response = new RetrieveScanSettingsResponse();

        // Logs the whole SOAP response text.
        Logger.log(RetrieveScanSettingsResponse.class.getName(),
                NativeBridge.decode(19269) + pSoapObject.toString());

        response.setErrorMessage(CyvarenWebServiceConnectorService
                .getVerySafeSoapProperty(pSoapObject, NativeBridge.decode(19270), null));

        // A result code that is not an integer throws NumberFormatException out of this method.
        response.setResultCode(Integer.parseInt(CyvarenWebServiceConnectorService
                .getVerySafeSoapProperty(pSoapObject, NativeBridge.decode(19271),
                        NativeBridge.decode(19272))));

        // Only properties with a non-null getValue() and a getName() equal to the decoded key become scan
        // settings. All other properties are skipped.
        for (int i = 0; i < pSoapObject.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            pSoapObject.getPropertyInfo(i, info);

            if ((info.getValue() != null)
                    && (info.getName().equals(NativeBridge.decode(19273)))) {
                // The cast assumes the matching property holds an SoapObject. Any other type throws
                // ClassCastException out of this method.
                WscScanSetting scanSetting = WscScanSetting
                        .populateFromResponse((SoapObject) info.getValue());

                // Null results are dropped, so the list holds no null entries.
                if (scanSetting != null) {
                    response.scanSettings.add(scanSetting);
                }
            }
        }

        return response;
    }

    /**
     * Message set if call failed
     * 
     * @return errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Shows how the call was handled
     * 
     * @return resultCode
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * List of settings returned by the web service call
     * 
     * @return List of WscScanSetting(s)
     */
    public List<WscScanSetting> getScanSettings() {
        // Returns the live list, so changes made by the caller show up in this response.
        return scanSettings;
    }

    /**
     * Message set if call failed
     * 
     * @param pErrorMessage
     *            Error Message
     */
    public void setErrorMessage(String pErrorMessage) {
        this.errorMessage = pErrorMessage;
    }

    /**
     * Shows how the call was handled
     * 
     * @param pResultCode
     *            Result Code
     */
    public void setResultCode(int pResultCode) {
        this.resultCode = pResultCode;
    }

    /**
     * List of settings returned by the web service call
     * 
     * @param pScanSettings
     *            List of WscScanSetting
     */
    public void setScanSettings(List<WscScanSetting> pScanSettings) {
        this.scanSettings = pScanSettings;
    }
}
