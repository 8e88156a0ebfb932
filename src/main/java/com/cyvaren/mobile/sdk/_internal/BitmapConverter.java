package com.cyvaren.mobile.sdk._internal;

import android.graphics.Bitmap;

/**
 * Converts a bitmap into camera frame bytes.
 */
public interface BitmapConverter {
    byte[] convert(Bitmap image);
}
