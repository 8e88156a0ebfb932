/*
 * Computes the axis-aligned rectangle bounding a tetragon's four corners, returning null when the
 * tetragon or any corner is missing.
 */
package com.cyvaren.kmc.ken.engines;

import android.graphics.Point;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

/**
 * The smallest axis-aligned rectangle holding all four corners; null when there are no corners.
 */
public class BoundingRectCalculator implements IBoundingRectCalculator {

    @Override
    public Rect calculate(BoundingTetragon bounds) {
        if (bounds == null || bounds.getTopLeft() == null || bounds.getTopRight() == null
                || bounds.getBottomRight() == null || bounds.getBottomLeft() == null) {
            return null;
        }
        Point[] corners = {bounds.getTopLeft(), bounds.getTopRight(), bounds.getBottomRight(), bounds.getBottomLeft()};
        // Starts as the zero-size rectangle at the first corner and grows with union to reach each
        // corner. Corners (2,5), (8,4), (9,10), (1,11) give left 1, top 4, right 9, bottom 11.
        Rect rect = new Rect(corners[0].x, corners[0].y, corners[0].x, corners[0].y);
        for (Point corner : corners) {
            rect.union(corner.x, corner.y);
        }
        return rect;
    }
}
