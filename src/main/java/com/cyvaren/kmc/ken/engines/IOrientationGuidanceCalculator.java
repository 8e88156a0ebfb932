package com.cyvaren.kmc.ken.engines;

import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.OrientationGuidance;

/**
 * Tells whether a found document lies the same way round as the target frame.
 */
public interface IOrientationGuidanceCalculator {
    OrientationGuidance calculate(Rect targetRect, BoundingTetragon bounds);
}
