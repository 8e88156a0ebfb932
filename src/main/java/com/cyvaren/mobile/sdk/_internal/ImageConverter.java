package com.cyvaren.mobile.sdk._internal;

/**
 * Converts ARGB pixels to a YUV frame.
 */
public interface ImageConverter {
    byte[] convertToYuv(int[] argb, int width, int height);
}
