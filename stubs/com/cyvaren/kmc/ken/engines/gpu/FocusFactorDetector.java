/*
 * STAND-IN for the GPU detector engine's focus-factor filter (a shader pass measuring sharpness).
 * Here the focus factor is measured in Java: the mean squared luminance gradient over the focus
 * area (the whole frame without one), higher meaning sharper. The area is taken upside down for a
 * reverse-portrait frame; with the 180-degree check on, a second factor is measured over the area
 * turned by 180 degrees.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.ImageCodec;

public class FocusFactorDetector implements GPUFrameProcessor {
    private Rotation rotation = Rotation.NORMAL;
    private ScaleType scaleType = ScaleType.CENTER_INSIDE;
    private Rect focusArea;
    private boolean checkTBODegreesMismatch;
    private boolean reversePortrait;
    private int[] focusFactors;

    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
    }

    public Rotation getRotation() {
        return rotation;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setFocusParameters(Rect focusArea, boolean checkTBODegreesMismatch, boolean isReverceportrait) {
        this.focusArea = focusArea == null ? null : new Rect(focusArea);
        this.checkTBODegreesMismatch = checkTBODegreesMismatch;
        this.reversePortrait = isReverceportrait;
    }

    @Override
    public void process(Bitmap frame) {
        if (frame == null) {
            focusFactors = null;
            return;
        }
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] lum = ImageCodec.luminances(ImageCodec.pixels(frame));
        Rect area = focusArea == null ? new Rect(0, 0, w, h) : new Rect(focusArea);
        if (reversePortrait) {
            area = turned(area, w, h);
        }
        if (checkTBODegreesMismatch) {
            focusFactors = new int[] {measure(lum, w, h, area), measure(lum, w, h, turned(area, w, h))};
        } else {
            focusFactors = new int[] {measure(lum, w, h, area)};
        }
    }

    private static Rect turned(Rect r, int w, int h) {
        return new Rect(w - r.right, h - r.bottom, w - r.left, h - r.top);
    }

    private static int measure(int[] lum, int w, int h, Rect area) {
        Rect r = new Rect(area);
        if (!r.intersect(1, 1, w - 1, h - 1)) {
            return 0;
        }
        long sum = 0;
        long count = 0;
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                int gx = lum[y * w + x + 1] - lum[y * w + x - 1];
                int gy = lum[(y + 1) * w + x] - lum[(y - 1) * w + x];
                sum += gx * gx + gy * gy;
                count++;
            }
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    public int[] getFocusFactors() {
        return focusFactors;
    }

    public void destroy() {
        focusFactors = null;
        focusArea = null;
    }
}
