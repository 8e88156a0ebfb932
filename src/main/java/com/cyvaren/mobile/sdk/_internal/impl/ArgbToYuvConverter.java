/*
 * Converts packed ARGB pixels into an NV21-style YUV 4:2:0 byte frame: a full-size Y plane, then
 * interleaved V,U pairs taken from the top-left pixel of each 2x2 block.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.ImageConverter;

public class ArgbToYuvConverter implements ImageConverter {

    @Override
    public byte[] convertToYuv(int[] argb, int width, int height) {
        int frameSize = width * height;
        int[] rgba = argb;

        // Odd sizes round up so edge pixels still get chroma: a 3x3 image needs 9 Y bytes plus
        // 2*2*2 = 8 V/U bytes.
        byte[] yuv = new byte[frameSize + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int yIndex = 0;
        int uvIndex = frameSize;

        int R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // The alpha byte is masked off and ignored.
                R = (rgba[index] & 0xff0000) >> 16;
                G = (rgba[index] & 0xff00) >> 8;
                B = (rgba[index] & 0xff) >> 0;

                // Fixed-point limited-range coefficients: white (255,255,255) gives Y = 219 + 16 =
                // 235 and U = V = 128.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                yuv[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // Only pixels on even rows and even columns add chroma, one V/U pair per 2x2
                // block.
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    yuv[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                }

                index++;
            }
        }

        return yuv;
    }

}
