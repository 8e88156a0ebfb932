package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * What the document detector found in one image.
 */
public class DocumentDetectionResult extends DetectionResult {

    public DocumentDetectionResult(Rect targetRect, BoundingTetragon bounds, Bitmap originalImage) {
        super(targetRect, bounds, originalImage);
    }
}
