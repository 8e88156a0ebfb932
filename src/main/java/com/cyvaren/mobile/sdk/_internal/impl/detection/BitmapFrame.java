/*
 * Wraps a bitmap as a detector frame. The size comes from the bitmap, and toBitmap hands back that
 * same bitmap object, so later changes to it show in the frame.
 */
package com.cyvaren.mobile.sdk._internal.impl.detection;

import android.graphics.Bitmap;

/**
 * A detector frame that holds a still bitmap.
 */
public class BitmapFrame extends Frame {
    protected final Bitmap _bitmap;

    public BitmapFrame(Bitmap bitmap) {
        this._bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return _bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return _bitmap.getHeight();
    }

    @Override
    public Bitmap toBitmap() {
        return _bitmap;
    }
}
