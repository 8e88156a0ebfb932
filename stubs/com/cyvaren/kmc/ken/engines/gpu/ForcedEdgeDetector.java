/*
 * STAND-IN for the GPU detector engine's forced edge detector (a shader filter reading the
 * document's corners from a frame). Here the core finds the corners in Java; they are turned by
 * the rotation into the rotated frame's pixels and kept until the next frame. The settings are
 * kept as given; the Java search takes no tuning from them.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

public class ForcedEdgeDetector implements GPUFrameProcessor {
    private final ForcedEdgeDetectorCore core;
    private Rotation rotation = Rotation.NORMAL;
    private ScaleType scaleType = ScaleType.CENTER_INSIDE;
    private DocumentDetectionSettings settings;
    private float[] bounds;

    public ForcedEdgeDetector(ForcedEdgeDetectorCore core) {
        this.core = core;
    }

    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setSettings(DocumentDetectionSettings settings) {
        this.settings = settings;
    }

    @Override
    public void process(Bitmap frame) {
        float[] found = core.findEdges(frame);
        if (found == null) {
            bounds = null;
            return;
        }
        int w = frame.getWidth();
        int h = frame.getHeight();
        float[] turned = new float[found.length];
        for (int i = 0; i < found.length; i += 2) {
            float x = found[i];
            float y = found[i + 1];
            switch (rotation) {
                case ROTATION_90:
                    turned[i] = h - 1 - y;
                    turned[i + 1] = x;
                    break;
                case ROTATION_180:
                    turned[i] = w - 1 - x;
                    turned[i + 1] = h - 1 - y;
                    break;
                case ROTATION_270:
                    turned[i] = y;
                    turned[i + 1] = w - 1 - x;
                    break;
                default:
                    turned[i] = x;
                    turned[i + 1] = y;
                    break;
            }
        }
        bounds = turned;
    }

    public float[] getBounds() {
        return bounds;
    }

    public void destroy() {
        bounds = null;
        settings = null;
    }
}
