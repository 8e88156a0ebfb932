package com.cyvaren.mobile.sdk._internal.impl.event;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.cyvaren.kmc.kui.uicontrols.Utility;
import com.cyvaren.mobile.sdk._internal.impl.PreviewState;

/**
 * A camera preview frame (NV21 bytes, size, rotation in degrees) on the bus, stamped with the
 * device state when it was taken.
 */
public class PreviewImageReadyBusEvent {
    public final byte[] imageData;
    public final int width;
    public final int height;
    public final int rotation;
    public PreviewState state;
    private Bitmap bitmap;
    private boolean bitmapRotated;

    public PreviewImageReadyBusEvent(byte[] imageData, int width, int height, int rotation) {
        this.imageData = imageData;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    /** The frame as a bitmap, turned upright when rotate is set; made once and kept until deleteBitmap(). */
    public synchronized Bitmap getBitmap(boolean rotate) {
        if (bitmap == null || bitmapRotated != rotate) {
            bitmap = Utility.imageDataToBitmap(imageData, width, height, ImageFormat.NV21, rotate ? rotation : 0);
            bitmapRotated = rotate;
        }
        return bitmap;
    }

    /** Drops the kept bitmap, after the frame bytes were overwritten. */
    public synchronized void deleteBitmap() {
        bitmap = null;
    }
}
