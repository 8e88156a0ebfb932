package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Point;
import android.graphics.Rect;

import com.cyvaren.mobile.sdk._internal.impl.detection.Frame;

import java.util.List;

/**
 * What the passport detector found in one frame: the passport's corners, given clockwise from the
 * top left, measured against the target frame.
 */
public class PassportDetectionResult extends DetectionResult {
    protected final BoundingTetragon bounds;

    public PassportDetectionResult(Rect targetRect, List<Point> documentBounds, Frame frame) {
        super(targetRect, toTetragon(documentBounds), frame.toBitmap());
        this.bounds = getBounds();
    }

    private static BoundingTetragon toTetragon(List<Point> corners) {
        if (corners == null || corners.size() < 4) {
            return null;
        }
        BoundingTetragon tetragon = new BoundingTetragon();
        tetragon.setTopLeft(new Point(corners.get(0)));
        tetragon.setTopRight(new Point(corners.get(1)));
        tetragon.setBottomRight(new Point(corners.get(2)));
        tetragon.setBottomLeft(new Point(corners.get(3)));
        return tetragon;
    }
}
