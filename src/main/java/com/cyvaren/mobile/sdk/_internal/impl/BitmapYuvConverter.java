/*
 * Copies every pixel of a Bitmap into an ARGB int array and hands it, with the width and height,
 * to the injected ImageConverter, returning its bytes.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import android.graphics.Bitmap;

import com.cyvaren.mobile.sdk._internal.BitmapConverter;
import com.cyvaren.mobile.sdk._internal.ImageConverter;

public class BitmapYuvConverter implements BitmapConverter {

    private final ImageConverter imageConverter;

    public BitmapYuvConverter(ImageConverter imageConverter) {
        this.imageConverter = imageConverter;
    }

    @Override
    public byte[] convert(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] argb = new int[width * height];

        // Using width as the stride stores rows back to back with no padding, so pixel (x, y) sits
        // at y*width + x.
        image.getPixels(argb, 0, width, 0, 0, width, height);

        return imageConverter.convertToYuv(argb, width, height);
    }

}
