/*
 * STAND-IN for the GPU detector engine's strategy base (runs a shader pass over a camera frame on
 * an off-screen pixel buffer). Here a frame is handed to the holder and the step runs in Java on
 * the CPU over the holder's bitmap. Rotation and scale type are kept for the steps.
 */
package com.cyvaren.kmc.ken.engines.gpu;

public class GPUStrategy {
    private final IGPUImageHolder holder;
    private Rotation rotation = Rotation.NORMAL;
    private ScaleType scaleType = ScaleType.CENTER_INSIDE;

    public GPUStrategy(IGPUImageHolder holder) {
        this.holder = holder;
    }

    public void destroy() {
        holder.destroy();
    }

    protected void handleData(byte[] data, int width, int height, GPUFrameProcessor processor) {
        holder.setFrame(data, width, height);
        processor.process(holder.getImage());
    }

    public Rotation getRotation() {
        return rotation;
    }

    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
