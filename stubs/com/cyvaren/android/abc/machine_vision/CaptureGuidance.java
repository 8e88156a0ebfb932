/*
 * STAND-IN for the native tracker's capture guidance: the document rectangle (corners clockwise
 * from top left) a guidance calculation starts from.
 */
package com.cyvaren.android.abc.machine_vision;

import android.graphics.Point;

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
        return new ArrayList<>(document.Boundary().Corners());
    }

    public GuidanceSource getSource() {
        return source;
    }
}
