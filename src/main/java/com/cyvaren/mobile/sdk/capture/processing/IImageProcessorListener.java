package com.cyvaren.mobile.sdk.capture.processing;

import com.cyvaren.kmc.ken.engines.data.Image;

/**
 * Receives the image that image processing produced.
 */
public interface IImageProcessorListener {
    void onImageProcessed(Image image);
}
