package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

/**
 * Finds the whole document around a machine-readable zone in an image.
 */
public interface IMrzDocumentDetector {
    void destroy();

    BoundingTetragon detect(Bitmap image);
}
