/*
 * STAND-IN for the GPU detector engine's combined strategy (edge detection and focus measurement
 * in one pass). Here both run in Java on the CPU: the corners are found as by the forced edge
 * detector, then the focus factor is measured over the document's enclosing rectangle; a document
 * too blurred to read (factor below MIN_FOCUS_FACTOR) counts as not found.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

import javax.inject.Inject;

public class GPUStrategyCombinedEdgeDetection extends GPUStrategyEdgeDetection {
    /** Mean squared luminance gradient below which a document is too blurred. */
    private static final int MIN_FOCUS_FACTOR = 20;

    private ForcedEdgeDetector edgeDetector;
    private FocusFactorDetector focusDetector;

    @Inject
    public GPUStrategyCombinedEdgeDetection(IGPUImageHolder holder) {
        super(holder);
    }

    @Override
    public float[] handleData(byte[] data, int width, int height, DocumentDetectionSettings settings) {
        if (edgeDetector == null) {
            edgeDetector = new ForcedEdgeDetector(new ForcedEdgeDetectorCore());
            focusDetector = new FocusFactorDetector();
        }
        edgeDetector.setRotation(getRotation());
        edgeDetector.setScaleType(getScaleType());
        edgeDetector.setSettings(settings);
        handleData(data, width, height, edgeDetector);
        float[] bounds = edgeDetector.getBounds();
        if (bounds == null || getRotation() != Rotation.NORMAL) {
            // Focus is measured in the unrotated frame; the corners are turned, so it is skipped.
            return bounds;
        }
        Rect area = new Rect((int) bounds[0], (int) bounds[1], (int) bounds[0], (int) bounds[1]);
        for (int i = 2; i < bounds.length; i += 2) {
            area.union((int) bounds[i], (int) bounds[i + 1]);
        }
        focusDetector.setFocusParameters(area, false, false);
        handleData(data, width, height, focusDetector);
        int[] factors = focusDetector.getFocusFactors();
        return factors != null && factors[0] >= MIN_FOCUS_FACTOR ? bounds : null;
    }

    @Override
    public void destroy() {
        if (edgeDetector != null) {
            edgeDetector.destroy();
            focusDetector.destroy();
            edgeDetector = null;
            focusDetector = null;
        }
        super.destroy();
    }
}
