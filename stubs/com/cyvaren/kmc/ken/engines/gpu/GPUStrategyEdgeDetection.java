/*
 * STAND-IN for the GPU detector engine's edge-detection strategy: a strategy that finds the
 * document's corners in an NV21 camera frame.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

public abstract class GPUStrategyEdgeDetection extends GPUStrategy {

    public GPUStrategyEdgeDetection(IGPUImageHolder holder) {
        super(holder);
    }

    /**
     * The corners as x, y pairs (top left, top right, bottom right, bottom left) in the rotated
     * frame's pixels, or null when no document was found.
     */
    public abstract float[] handleData(byte[] data, int width, int height, DocumentDetectionSettings settings);
}
