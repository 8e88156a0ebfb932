package com.cyvaren.mobile.sdk.capture.model;

import java.io.Serializable;

import app.strings.NativeBridge;

/**
 * Base class for capture results.
 */
public class CaptureData implements Serializable {

    /*
        Id of the captured image
     */
    public String capturedImageId = NativeBridge.getString(10634);

    /*
        Id of the processed image
     */
    public String processedImageId = NativeBridge.getString(10634);

}
