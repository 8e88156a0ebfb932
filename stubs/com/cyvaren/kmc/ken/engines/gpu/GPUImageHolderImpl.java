/*
 * STAND-IN for the GPU detector engine's image holder (the camera frame uploaded as a GL
 * texture). Here the NV21 frame is converted to a bitmap in Java and kept until the next frame.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.cyvaren.kmc.kui.uicontrols.Utility;

import javax.inject.Inject;

public class GPUImageHolderImpl implements IGPUImageHolder {
    private Bitmap image;

    @Inject
    public GPUImageHolderImpl() {
    }

    @Override
    public synchronized void setFrame(byte[] data, int width, int height) {
        image = Utility.imageDataToBitmap(data, width, height, ImageFormat.NV21, 0);
    }

    @Override
    public synchronized Bitmap getImage() {
        return image;
    }

    @Override
    public synchronized void destroy() {
        image = null;
    }
}
