package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told when the capture view's camera cannot be opened.
 */
public interface CameraInitializationFailedListener {
    void onCameraInitializationFailed(CameraInitializationFailedEvent event);
}
