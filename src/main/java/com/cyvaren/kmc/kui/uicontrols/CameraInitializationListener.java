package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told when the capture view's camera has been opened.
 */
public interface CameraInitializationListener {
    void onCameraInitialized(CameraInitializationEvent event);
}
