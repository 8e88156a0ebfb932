package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * What the check detector found in one image.
 */
public class CheckDetectionResult extends DetectionResult {

    public CheckDetectionResult(Rect targetRect, BoundingTetragon bounds, Bitmap originalImage) {
        super(targetRect, bounds, originalImage);
    }
}
