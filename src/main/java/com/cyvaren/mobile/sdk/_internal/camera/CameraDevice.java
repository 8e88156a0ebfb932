package com.cyvaren.mobile.sdk._internal.camera;

/**
 * Focus modes of the camera device: AUTO focuses on request (DELAYED = auto focus that waits before
 * capturing), INFINITY and FIXED do not move the lens, EDOF is extended depth of field.
 */
public enum CameraDevice {
    AUTO,
    DELAYED,
    INFINITY,
    FIXED,
    EDOF
}
