package com.cyvaren.kmc.ken.engines;

import android.graphics.Point;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.HorizontalGuidance;
import com.cyvaren.kmc.ken.engines.data.TurnGuidance;
import com.cyvaren.kmc.ken.engines.data.VerticalGuidance;
import com.cyvaren.kmc.ken.engines.data.ZoomGuidance;

/**
 * Works out, once, how the camera must move for the found document to sit in the target frame:
 * sideways and up or down until the centres meet (within a tenth of the target's size), turned
 * until the top edge is level (within 5 degrees), and closer or further until the document fills
 * between the settings' minimum and maximum fraction of the target. A document that runs out of
 * the frame is too large. The document is the detected bounds, or else the rectangle the tracker's
 * guidance proposes; without either every guidance is OK.
 */
public class MovementGuidanceCalculator {
    private static final double CENTER_TOLERANCE = 0.1;
    private static final double MAX_TILT_DEGREES = 5;

    private final HorizontalGuidance horizontalGuidance;
    private final VerticalGuidance verticalGuidance;
    private final TurnGuidance turnGuidance;
    private final ZoomGuidance zoomGuidance;

    public MovementGuidanceCalculator(CaptureGuidanceAdapter guidance, DocumentDetectionSettings settings, Rect targetRect,
                                      int frameWidth, int frameHeight, BoundingTetragon bounds, boolean isComplete) {
        BoundingTetragon document = bounds != null ? bounds : guidance.getDocumentRectangle();
        if (document == null || targetRect == null || targetRect.isEmpty()) {
            horizontalGuidance = HorizontalGuidance.HORIZONTAL_MOVE_OK;
            verticalGuidance = VerticalGuidance.VERTICAL_MOVE_OK;
            turnGuidance = TurnGuidance.TURN_OK;
            zoomGuidance = ZoomGuidance.ZOOM_OK;
            return;
        }
        Point tl = document.getTopLeft();
        Point tr = document.getTopRight();
        Point br = document.getBottomRight();
        Point bl = document.getBottomLeft();

        double offsetX = (tl.x + tr.x + br.x + bl.x) / 4.0 - targetRect.exactCenterX();
        if (Math.abs(offsetX) <= CENTER_TOLERANCE * targetRect.width()) {
            horizontalGuidance = HorizontalGuidance.HORIZONTAL_MOVE_OK;
        } else {
            horizontalGuidance = offsetX > 0 ? HorizontalGuidance.HORIZONTAL_MOVE_LEFT : HorizontalGuidance.HORIZONTAL_MOVE_RIGHT;
        }

        double offsetY = (tl.y + tr.y + br.y + bl.y) / 4.0 - targetRect.exactCenterY();
        if (Math.abs(offsetY) <= CENTER_TOLERANCE * targetRect.height()) {
            verticalGuidance = VerticalGuidance.VERTICAL_MOVE_OK;
        } else {
            verticalGuidance = offsetY > 0 ? VerticalGuidance.VERTICAL_MOVE_UP : VerticalGuidance.VERTICAL_MOVE_DOWN;
        }

        double angle = Math.toDegrees(Math.atan2(tr.y - tl.y, tr.x - tl.x));
        if (Math.abs(angle) <= MAX_TILT_DEGREES) {
            turnGuidance = TurnGuidance.TURN_OK;
        } else {
            turnGuidance = angle > 0 ? TurnGuidance.TURN_COUNTER_CLOCKWISE : TurnGuidance.TURN_CLOCKWISE;
        }

        double width = (Math.hypot(tr.x - tl.x, tr.y - tl.y) + Math.hypot(br.x - bl.x, br.y - bl.y)) / 2;
        double height = (Math.hypot(bl.x - tl.x, bl.y - tl.y) + Math.hypot(br.x - tr.x, br.y - tr.y)) / 2;
        double fill = Math.max(width / targetRect.width(), height / targetRect.height());
        boolean cutOff = !isComplete && (outside(tl, frameWidth, frameHeight) || outside(tr, frameWidth, frameHeight)
                || outside(br, frameWidth, frameHeight) || outside(bl, frameWidth, frameHeight));
        if (cutOff || fill > settings.getMaxFillFraction()) {
            zoomGuidance = ZoomGuidance.ZOOM_OUT;
        } else if (fill < settings.getMinFillFraction()) {
            zoomGuidance = ZoomGuidance.ZOOM_IN;
        } else {
            zoomGuidance = ZoomGuidance.ZOOM_OK;
        }
    }

    private static boolean outside(Point p, int frameWidth, int frameHeight) {
        return p.x < 0 || p.y < 0 || p.x >= frameWidth || p.y >= frameHeight;
    }

    public HorizontalGuidance getHorizontalMovementGuidance() {
        return horizontalGuidance;
    }

    public VerticalGuidance getVerticalMovementGuidance() {
        return verticalGuidance;
    }

    public TurnGuidance getTurnGuidance() {
        return turnGuidance;
    }

    public ZoomGuidance getZoomGuidance() {
        return zoomGuidance;
    }
}
