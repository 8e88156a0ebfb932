/*
 * An immutable request description, filled once by the constructor and read through getters. It
 * keeps the references passed in without copying, so the lists and map stay shared with the caller
 * and later changes made through them show here. TimeOutParameters pairs a count with its TimeUnit
 * so the limit is always read as both together, for example 30 with SECONDS meaning thirty
 * seconds.
 */
package com.cyvaren.mobile.sdk.extract.server;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One request to an extraction server: where it goes, the images (and their encoded bytes once
 * converted), the form parameters, the certificate validator and the timeout.
 */
public class ServerExtractionParameters {

    /** How long a server call may take. */
    public static class TimeOutParameters {
        private final long timeOut;
        private final TimeUnit unit;

        /**
         * No check on the value; zero or a negative number is stored as given.
         */
        public TimeOutParameters(long timeOut, TimeUnit unit) {
            this.timeOut = timeOut;
            this.unit = unit;
        }

        public long getTimeOut() {
            return timeOut;
        }

        public TimeUnit getUnit() {
            return unit;
        }
    }

    private final String serverUrl;
    private final List<Image> images;
    /**
     * Held apart from images; nothing here checks that the two lists match in size or order.
     */
    private final List<byte[]> imageBytes;
    private final CertificateValidatorListener certificateValidationListener;
    /**
     * Form fields map name to value, so a repeated name keeps only the last value put in.
     */
    private final Map<String, String> parameters;
    private final TimeOutParameters timeOutParameters;

    public ServerExtractionParameters(String serverUrl, List<Image> images, List<byte[]> imageBytes,
                                      CertificateValidatorListener certificateValidationListener,
                                      Map<String, String> parameters, TimeOutParameters timeOutParameters) {
        this.serverUrl = serverUrl;
        this.images = images;
        this.imageBytes = imageBytes;
        this.certificateValidationListener = certificateValidationListener;
        this.parameters = parameters;
        this.timeOutParameters = timeOutParameters;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<byte[]> getImageBytes() {
        return imageBytes;
    }

    public CertificateValidatorListener getCertificateValidationListener() {
        return certificateValidationListener;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public TimeOutParameters getTimeOutParameters() {
        return timeOutParameters;
    }
}
