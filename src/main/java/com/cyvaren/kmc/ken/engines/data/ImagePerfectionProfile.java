/*
 * Holds a profile name and its operations string as plain mutable fields. The no-argument
 * constructor leaves both null until the setters fill them. Nothing here parses or checks the
 * operations text.
 */
package com.cyvaren.kmc.ken.engines.data;

/**
 * Named set of image-perfection operations. The operations string is read by ImageProcessor.
 */
public class ImagePerfectionProfile {
    private String name;
    private String ipOperations;

    public ImagePerfectionProfile() {
    }

    public ImagePerfectionProfile(String name, String ipOperations) {
        this.name = name;
        this.ipOperations = ipOperations;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpOperations() {
        return ipOperations;
    }

    public void setIpOperations(String ipOperations) {
        this.ipOperations = ipOperations;
    }
}
