package com.cyvaren.mobile.sdk._internal.camera;

/**
 * The camera the capture layer drives: its settings, and which side of the device it faces.
 */
public interface Camera extends CameraParameters {
    boolean isFrontCamera();
}
