package com.cyvaren.kmc.ken.engines;

import android.graphics.Point;

import com.cyvaren.android.abc.machine_vision.CaptureGuidance;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

import java.util.List;

/**
 * Reads the tracker's capture guidance as the SDK's own types: the document rectangle it proposes,
 * as a tetragon (clockwise from the top left), or null when it proposes none.
 */
public class CaptureGuidanceAdapter {
    private final CaptureGuidance guidance;

    public CaptureGuidanceAdapter(CaptureGuidance guidance) {
        this.guidance = guidance;
    }

    public BoundingTetragon getDocumentRectangle() {
        if (guidance == null) {
            return null;
        }
        List<Point> corners = guidance.getDocumentRectangle();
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
