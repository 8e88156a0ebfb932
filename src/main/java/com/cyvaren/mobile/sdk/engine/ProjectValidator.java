package com.cyvaren.mobile.sdk.engine;

/**
 * Tells whether an on-device project can extract a document type.
 */
public interface ProjectValidator {
    boolean isSupported(String projectName, String documentType);
}
