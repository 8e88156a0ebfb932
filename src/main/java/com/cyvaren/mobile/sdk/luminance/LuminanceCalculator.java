package com.cyvaren.mobile.sdk.luminance;

/**
 * Measures the brightness of a YUV frame.
 */
public interface LuminanceCalculator {
    int calculateBrightness(byte[] yuv, int width, int height);
}
