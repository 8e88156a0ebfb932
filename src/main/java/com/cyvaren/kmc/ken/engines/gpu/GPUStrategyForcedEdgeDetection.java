/*
 * Runs forced edge detection on a frame and returns the detected bounds. It replaces the
 * settings-based handleData of GPUStrategyEdgeDetection: a ForcedEdgeDetector is built on first
 * use, given the current rotation and scale type, updated with the settings, and passed to the
 * base pipeline. The rotation and scale overrides forward later changes to it once it exists.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

public class GPUStrategyForcedEdgeDetection extends GPUStrategyEdgeDetection {
    private ForcedEdgeDetector forcedEdgeDetector = null;

    public GPUStrategyForcedEdgeDetection(IGPUImageHolder holder) {
        super(holder);
    }

    @Override
    public void destroy() {
        if (forcedEdgeDetector != null) {
            forcedEdgeDetector.destroy();
            forcedEdgeDetector = null;
        }

        super.destroy();
    }

    @Override
    public float[] handleData(byte[] data, int width, int height, final DocumentDetectionSettings settings) {
        // initializing at first use
        if (forcedEdgeDetector == null) {
            // Each detector owns its own new core, so destroying the detector is the only cleanup
            // this class does for it.
            forcedEdgeDetector = new ForcedEdgeDetector(new ForcedEdgeDetectorCore());
            forcedEdgeDetector.setRotation(getRotation());
            forcedEdgeDetector.setScaleType(getScaleType());
        }
        // Settings are pushed on every call, so each frame is run with the settings object passed
        // in that call.
        forcedEdgeDetector.setSettings(settings);

        // Calls the base overload that takes a detector, not this method, so there is no
        // recursion.
        super.handleData(data, width, height, forcedEdgeDetector);
        return forcedEdgeDetector.getBounds();
    }

    @Override
    public void setRotation(Rotation rotation) {
        super.setRotation(rotation);
        if (forcedEdgeDetector != null) {
            forcedEdgeDetector.setRotation(rotation);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        if (forcedEdgeDetector != null) {
            forcedEdgeDetector.setScaleType(scaleType);
        }
    }
}
