package com.cyvaren.kmc.ken.engines;

import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.OrientationGuidance;

/**
 * Compares the document's enclosing rectangle with the target frame: a landscape document in a
 * portrait frame (or the other way round) must be rotated. Without a document or a target the
 * orientation counts as OK.
 */
public class OrientationGuidanceCalculator implements IOrientationGuidanceCalculator {
    private final IBoundingRectCalculator boundingRectCalculator;

    public OrientationGuidanceCalculator(IBoundingRectCalculator boundingRectCalculator) {
        this.boundingRectCalculator = boundingRectCalculator;
    }

    @Override
    public OrientationGuidance calculate(Rect targetRect, BoundingTetragon bounds) {
        Rect documentRect = boundingRectCalculator.calculate(bounds);
        if (documentRect == null || targetRect == null || documentRect.isEmpty() || targetRect.isEmpty()) {
            return OrientationGuidance.ORIENTATION_OK;
        }
        boolean documentLandscape = documentRect.width() >= documentRect.height();
        boolean targetLandscape = targetRect.width() >= targetRect.height();
        return documentLandscape == targetLandscape ? OrientationGuidance.ORIENTATION_OK : OrientationGuidance.ORIENTATION_ROTATE;
    }
}
