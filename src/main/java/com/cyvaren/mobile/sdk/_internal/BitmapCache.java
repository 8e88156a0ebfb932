/*
 * Declares a store that keeps bitmaps under string identifiers: put them in, look them up, take
 * them out.
 */
package com.cyvaren.mobile.sdk._internal;

import android.graphics.Bitmap;

/**
 * Bitmaps kept under string identifiers.
 */
public interface BitmapCache {
    boolean put(String identifier, Bitmap bitmap);

    Bitmap getBitmap(String identifier);

    Bitmap remove(String identifier);
}
