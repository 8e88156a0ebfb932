package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told of each picture an ImageCaptureView takes.
 */
public interface ImageCapturedListener {
    void onImageCaptured(ImageCapturedEvent event);
}
