package com.cyvaren.kmc.ken.engines.service;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Pixel services on bitmaps.
 */
public final class ImageService {

    private ImageService() {
    }

    /**
     * A copy of the bitmap turned a quarter clockwise (when rotate is set) and then mirrored left to
     * right and/or top to bottom. With nothing to do, or no bitmap, the bitmap itself is returned.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, boolean rotate, boolean flipHorizontal, boolean flipVertical) {
        if (bitmap == null || (!rotate && !flipHorizontal && !flipVertical)) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        if (rotate) {
            matrix.postRotate(90);
        }
        matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
