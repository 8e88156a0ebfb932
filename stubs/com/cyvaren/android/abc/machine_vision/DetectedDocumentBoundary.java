/*
 * STAND-IN for a document boundary found by the native document tracker: the corners and which of
 * the four edges (top, right, bottom, left) were found with confidence.
 */
package com.cyvaren.android.abc.machine_vision;

import android.graphics.Point;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

import java.util.Vector;

public class DetectedDocumentBoundary {

    public enum DetectedBoundaryType {
        WHOLE_OBJECT,
        PARTIAL_OBJECT
    }

    private final BoundingTetragon corners;
    private final boolean[] edgeConfident;
    private final DetectedBoundaryType type;

    public DetectedDocumentBoundary(BoundingTetragon corners, boolean[] edgeConfident, DetectedBoundaryType type) {
        this.corners = corners;
        this.edgeConfident = edgeConfident.clone();
        this.type = type;
    }

    /** The four corners: top left, top right, bottom right, bottom left. */
    public Vector<Point> Corners() {
        Vector<Point> points = new Vector<>(4);
        points.add(new Point(corners.getTopLeft()));
        points.add(new Point(corners.getTopRight()));
        points.add(new Point(corners.getBottomRight()));
        points.add(new Point(corners.getBottomLeft()));
        return points;
    }

    public boolean[] IsEdgeConfident() {
        return edgeConfident.clone();
    }

    public DetectedBoundaryType BoundaryType() {
        return type;
    }
}
