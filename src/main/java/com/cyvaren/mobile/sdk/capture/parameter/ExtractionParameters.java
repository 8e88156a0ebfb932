package com.cyvaren.mobile.sdk.capture.parameter;

import com.cyvaren.mobile.sdk.extract.server.LoginCredentials;

import java.io.Serializable;

/**
 * Where and how a captured document is extracted: on the device, or on an RTTI or KTA server at
 * serverUrl, logging in to KTA with the credentials.
 */
public class ExtractionParameters implements Serializable {

    public enum ExtractionType {
        RTTI,
        KTA,
        ON_DEVICE
    }

    public ExtractionType extractionType;
    public String serverUrl;
    public LoginCredentials credentials;

    public ExtractionType getExtractionType() {
        return extractionType;
    }
}
