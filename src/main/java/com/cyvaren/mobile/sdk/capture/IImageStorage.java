package com.cyvaren.mobile.sdk.capture;

import android.graphics.Bitmap;

/**
 * Keeps the captured and processed bitmaps under string keys while they pass between the capture
 * activities.
 */
public interface IImageStorage {
    void setImage(Bitmap image, String key);

    Bitmap getImage(String key);
}
