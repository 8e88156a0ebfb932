/*
 * STAND-IN for the GPU detector engine's edge-finding pass. Here the document is found in Java by
 * the SDK's quick analysis (the largest light region and its corners); a region that is the whole
 * frame counts as no document.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

public class ForcedEdgeDetectorCore {

    /** Corners as x, y pairs (top left, top right, bottom right, bottom left), or null. */
    public float[] findEdges(Bitmap frame) {
        if (frame == null) {
            return null;
        }
        BoundingTetragon t = ImageProcessor.analyze(frame).getTetragonCorners();
        int w = frame.getWidth();
        int h = frame.getHeight();
        if (t.getTopLeft().x <= 0 && t.getTopLeft().y <= 0 && t.getBottomRight().x >= w - 1 && t.getBottomRight().y >= h - 1) {
            return null;
        }
        return new float[] {t.getTopLeft().x, t.getTopLeft().y, t.getTopRight().x, t.getTopRight().y,
                t.getBottomRight().x, t.getBottomRight().y, t.getBottomLeft().x, t.getBottomLeft().y};
    }
}
