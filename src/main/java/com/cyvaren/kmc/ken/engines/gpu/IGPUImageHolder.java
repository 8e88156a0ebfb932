package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Bitmap;

/**
 * Holds the camera frame the GPU strategies of one channel work on.
 */
public interface IGPUImageHolder {
    /** Takes an NV21 camera frame of the given size as the current image. */
    void setFrame(byte[] data, int width, int height);

    /** The current image, or null before the first frame. */
    Bitmap getImage();

    void destroy();
}
