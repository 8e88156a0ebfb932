/*
 * Stores one detection and works out guidance from it on each getter call, with nothing cached.
 * The document's centre is the mean of its four corners. Its width and height are the means of
 * opposite edge lengths, compared with the target rectangle. Tolerances are fixed constants, not
 * read from any settings. When bounds are null, or for most getters the target is null, the
 * guidance is OK.
 */
package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * A detector's finding in one image: the document's corners (null when none was found), the target
 * frame it was measured against and the image itself, with the guidance that follows from comparing
 * the two: move, turn, zoom, rotate.
 */
public class DetectionResult {
    /** Share of the target's size by which position and size may differ and still be OK. */
    private static final double TOLERANCE = 0.1;
    /** Largest angle (degrees) of the document's top edge that still counts as straight. */
    private static final double MAX_TILT = 5;

    private final Rect targetRect;
    /**
     * Null when nothing was found; every public getter checks it before calling the private
     * helpers, which would throw on null.
     */
    private final BoundingTetragon bounds;
    private final Bitmap originalImage;

    public DetectionResult(Rect targetRect, BoundingTetragon bounds, Bitmap originalImage) {
        this.targetRect = targetRect;
        this.bounds = bounds;
        this.originalImage = originalImage;
    }

    public Rect getTargetRect() {
        return targetRect;
    }

    public BoundingTetragon getBounds() {
        return bounds;
    }

    public Bitmap getOriginalImage() {
        return originalImage;
    }

    /**
     * Mean of the four x values, e.g. corners at x 0, 100, 0, 100 give 50.0; the y version works
     * the same way.
     */
    private double centerX() {
        return (bounds.getTopLeft().x + bounds.getTopRight().x + bounds.getBottomLeft().x + bounds.getBottomRight().x) / 4.0;
    }

    private double centerY() {
        return (bounds.getTopLeft().y + bounds.getTopRight().y + bounds.getBottomLeft().y + bounds.getBottomRight().y) / 4.0;
    }

    private static double dist(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * Mean of top and bottom edge lengths: TL(0,0), TR(100,0), BL(0,50), BR(110,50) give (100 +
     * 110) / 2 = 105.
     */
    private double docWidth() {
        return (dist(bounds.getTopLeft(), bounds.getTopRight()) + dist(bounds.getBottomLeft(), bounds.getBottomRight())) / 2;
    }

    private double docHeight() {
        return (dist(bounds.getTopLeft(), bounds.getBottomLeft()) + dist(bounds.getTopRight(), bounds.getBottomRight())) / 2;
    }

    public HorizontalGuidance getHorizontalMovementGuidance() {
        if (bounds == null || targetRect == null) {
            return HorizontalGuidance.HORIZONTAL_MOVE_OK;
        }
        // A positive offset means the document sits right of centre, so it must go left. Example:
        // a target 200 wide centred at 100 allows ±20, and a document centre at 130 gives
        // MOVE_LEFT.
        double offset = centerX() - targetRect.exactCenterX();
        if (Math.abs(offset) <= TOLERANCE * targetRect.width()) {
            return HorizontalGuidance.HORIZONTAL_MOVE_OK;
        }
        return offset > 0 ? HorizontalGuidance.HORIZONTAL_MOVE_LEFT : HorizontalGuidance.HORIZONTAL_MOVE_RIGHT;
    }

    public VerticalGuidance getVerticalMovementGuidance() {
        if (bounds == null || targetRect == null) {
            return VerticalGuidance.VERTICAL_MOVE_OK;
        }
        // Image y grows downward, so a positive offset means the document is too low and must move
        // up.
        double offset = centerY() - targetRect.exactCenterY();
        if (Math.abs(offset) <= TOLERANCE * targetRect.height()) {
            return VerticalGuidance.VERTICAL_MOVE_OK;
        }
        return offset > 0 ? VerticalGuidance.VERTICAL_MOVE_UP : VerticalGuidance.VERTICAL_MOVE_DOWN;
    }

    public TurnGuidance getTurnGuidance() {
        // Only bounds matter here; the angle does not use the target rectangle.
        if (bounds == null) {
            return TurnGuidance.TURN_OK;
        }
        // With y downward, a positive angle means the right end is lower. Example: TL(0,0),
        // TR(100,10) gives atan2(10,100) ≈ 5.7°, which exceeds 5, so the result is
        // TURN_COUNTER_CLOCKWISE.
        double angle = Math.toDegrees(Math.atan2(bounds.getTopRight().y - bounds.getTopLeft().y,
                bounds.getTopRight().x - bounds.getTopLeft().x));
        if (Math.abs(angle) <= MAX_TILT) {
            return TurnGuidance.TURN_OK;
        }
        return angle > 0 ? TurnGuidance.TURN_COUNTER_CLOCKWISE : TurnGuidance.TURN_CLOCKWISE;
    }

    public ZoomGuidance getZoomGuidance() {
        if (bounds == null || targetRect == null) {
            return ZoomGuidance.ZOOM_OK;
        }
        // The larger ratio wins, so overshooting in either direction counts; Math.max(1, …) avoids
        // dividing by zero for an empty target. Example: a document 180×90 in a 200×100 target
        // gives 0.9, which is not below 0.9, so the result is OK.
        double fill = Math.max(docWidth() / Math.max(1, targetRect.width()), docHeight() / Math.max(1, targetRect.height()));
        if (fill < 1 - TOLERANCE) {
            return ZoomGuidance.ZOOM_IN;
        }
        if (fill > 1 + TOLERANCE) {
            return ZoomGuidance.ZOOM_OUT;
        }
        return ZoomGuidance.ZOOM_OK;
    }

    public OrientationGuidance getOrientationGuidance() {
        if (bounds == null || targetRect == null) {
            return OrientationGuidance.ORIENTATION_OK;
        }
        // A square counts as wide on both sides, so a square document never asks for rotation
        // against a square or wide target.
        boolean docWide = docWidth() >= docHeight();
        boolean targetWide = targetRect.width() >= targetRect.height();
        return docWide == targetWide ? OrientationGuidance.ORIENTATION_OK : OrientationGuidance.ORIENTATION_ROTATE;
    }
}
