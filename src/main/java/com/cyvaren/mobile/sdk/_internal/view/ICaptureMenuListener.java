package com.cyvaren.mobile.sdk._internal.view;

/**
 * Told when a button of the capture menu bar is pressed.
 */
public interface ICaptureMenuListener {
    void onTorchChange(boolean newState);

    void onForceCaptureButtonClick();

    void onGalleryButtonClick();

    void onExitButtonClick();
}
