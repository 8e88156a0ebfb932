package com.cyvaren.kmc.ken.engines;

import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

/**
 * Gives the axis-aligned rectangle that encloses a document's four corners.
 */
public interface IBoundingRectCalculator {
    Rect calculate(BoundingTetragon bounds);
}
