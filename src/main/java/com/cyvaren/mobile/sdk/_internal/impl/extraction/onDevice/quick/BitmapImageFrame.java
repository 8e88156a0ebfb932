/*
 * Image frame backed by an Android Bitmap, with width and height taken from the bitmap. The
 * grayscale conversion is computed once and cached, because QuickExtractor hands one such frame to
 * several background tasks at once.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import android.graphics.Bitmap;

import com.cyvaren.kmc.kui.uicontrols.Utility;

public class BitmapImageFrame extends BaseImageFrame {

    private final Bitmap bitmap;
    private byte[] grayCache = null;

    public BitmapImageFrame(Bitmap bitmap, int rotation) {
        super(bitmap.getWidth(), bitmap.getHeight(), rotation);
        this.bitmap = bitmap;
    }

    @Override
    public com.google.android.gms.vision.Frame toFrame() {
        final com.google.android.gms.vision.Frame.Builder frameBuilder = new com.google.android.gms.vision.Frame.Builder();
        frameBuilder.setBitmap(bitmap);
        // Vision frames take rotation as a quarter-turn count, so 90 degrees is passed as 1.
        frameBuilder.setRotation(getQuarterTurns());
        return frameBuilder.build();
    }

    @Override
    public Bitmap toBitmap() {
        return Utility.createBitmap(bitmap, getRotation());
    }

    /**
     * Synchronized so that concurrent callers convert the bitmap only once. Every caller gets the
     * same cached array, so none of them may modify it.
     */
    @Override
    public synchronized byte[] getGrayscaleBytes() {
        if (grayCache == null) {
            grayCache = Utility.imageToGray(bitmap);
        }
        return grayCache;
    }
}
