/*
 * STAND-IN for the native tracker's capture guidance: the document rectangle (corners clockwise
 * from top left) a guidance calculation starts from.
 */
package com.cyvaren.android.abc.machine_vision;

import android.graphics.Point;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

import java.util.ArrayList;
import java.util.List;

public class CaptureGuidance {

    public enum GuidanceSource {
        BEST_RECTANGLE,
        DETECTED_BOUNDARY
    }

    private final TrackedDocument document;
    private final GuidanceSource source;

    public CaptureGuidance(TrackedDocument document, GuidanceSource source) {
        this.document = document;
        this.source = source;
    }

    public List<Point> getDocumentRectangle() {
        BoundingTetragon c = document.Boundary().Corners();
        List<Point> points = new ArrayList<>(4);
        points.add(new Point(c.getTopLeft()));
        points.add(new Point(c.getTopRight()));
        points.add(new Point(c.getBottomRight()));
        points.add(new Point(c.getBottomLeft()));
        return points;
    }

    public GuidanceSource getSource() {
        return source;
    }
}
