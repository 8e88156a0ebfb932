package com.cyvaren.mobile.sdk._internal.impl.detection;

import android.graphics.Bitmap;

/**
 * A frame handed to a detector: a still bitmap or raw camera bytes, with its size.
 */
public abstract class Frame {
    public abstract int getWidth();

    public abstract int getHeight();

    /** The frame's pixels as a bitmap. */
    public abstract Bitmap toBitmap();
}
