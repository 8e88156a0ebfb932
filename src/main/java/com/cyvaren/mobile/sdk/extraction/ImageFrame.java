package com.cyvaren.mobile.sdk.extraction;

import android.graphics.Bitmap;

import com.cyvaren.android.abc.vrs.VrsImage;
import com.google.android.gms.vision.Frame;

/**
 * One camera frame or image as the quick extractors read it: its size and rotation, and its pixels
 * as a bitmap, as grey bytes, as an engine image and as a Play-services detector frame.
 */
public interface ImageFrame {
    int getWidth();

    int getHeight();

    int getRotation();

    Bitmap toBitmap();

    byte[] getGrayscaleBytes();

    VrsImage toVrsImage();

    Frame toFrame();
}
