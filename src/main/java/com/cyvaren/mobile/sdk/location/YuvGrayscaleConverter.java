/*
 * Computes the average brightness of a frame laid out as a full luma plane followed by interleaved
 * chroma, by converting each pixel from studio-range YUV to RGB with BT.601 coefficients and
 * averaging the BT.601 luma of the clamped RGB values.
 */
package com.cyvaren.mobile.sdk.location;

import com.cyvaren.mobile.sdk.luminance.LuminanceCalculator;

public class YuvGrayscaleConverter implements LuminanceCalculator {
    @Override
    public int calculateBrightness(final byte[] yuv, final int width, final int height) {
        final int pixelCount = width * height;

        double grayTotal = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // interleaved chroma plane follows the luma plane, V before U
                final int uvIndex = pixelCount + (j >> 1) * width + (i & ~1);
                int y = yuv[j * width + i] & 0xFF;
                int v = yuv[uvIndex] & 0xFF;
                int u = yuv[uvIndex + 1] & 0xFF;
                // Raising luma to at least 16 keeps the 1.164*(y-16) term from going negative.
                y = Math.max(y, 16);

                float rf = 1.164f * (y - 16) + 1.596f * (v - 128);
                float gf = 1.164f * (y - 16) - 0.813f * (v - 128) - 0.391f * (u - 128);
                float bf = 1.164f * (y - 16) + 2.018f * (u - 128);

                // Each channel is clamped to 0..255; for example y=235 with u=v=128 gives about
                // 254.9 in every channel.
                if (rf < 0.0f) {
                    rf = 0.0f;
                } else if (rf > 255.0f) {
                    rf = 255.0f;
                }
                if (gf < 0.0f) {
                    gf = 0.0f;
                } else if (gf > 255.0f) {
                    gf = 255.0f;
                }
                if (bf < 0.0f) {
                    bf = 0.0f;
                } else if (bf > 255.0f) {
                    bf = 255.0f;
                }

                grayTotal += rf * 0.299 + gf * 0.587 + bf * 0.114;
            }
        }

        // The average is truncated; a zero width or height gives 0.0/0, which is NaN, and the int
        // cast turns that into 0.
        return (int) (grayTotal / pixelCount);
    }
}
