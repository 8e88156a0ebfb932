package com.cyvaren.kmc.kut.utilities;

import android.graphics.Point;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

import java.util.List;

/**
 * Geometry helpers for target frames and document corners.
 */
public final class RectUtil {

    private RectUtil() {
    }

    /**
     * The largest rectangle of the given aspect ratio (long side over short side, laid the same way
     * as the frame; 0 = the frame's own) that fits in the frame less the padding (percent of each
     * side), centred on the centre point (the frame's centre when null).
     */
    public static Rect createTargetRect(double paddingPercent, double aspectRatio, Point center, int frameWidth, int frameHeight) {
        double availableW = frameWidth * (1 - 2 * paddingPercent / 100.0);
        double availableH = frameHeight * (1 - 2 * paddingPercent / 100.0);
        double w = availableW;
        double h = availableH;
        if (aspectRatio > 0) {
            double ratio = frameWidth >= frameHeight ? Math.max(aspectRatio, 1 / aspectRatio) : Math.min(aspectRatio, 1 / aspectRatio);
            if (availableW / availableH > ratio) {
                w = availableH * ratio;
            } else {
                h = availableW / ratio;
            }
        }
        int cx = center != null ? center.x : frameWidth / 2;
        int cy = center != null ? center.y : frameHeight / 2;
        int left = (int) Math.round(cx - w / 2);
        int top = (int) Math.round(cy - h / 2);
        return new Rect(left, top, left + (int) Math.round(w), top + (int) Math.round(h));
    }

    /** The tetragon of four corners given clockwise from top left (top left, top right, bottom right, bottom left). */
    public static BoundingTetragon buildBoundingTetragon(List<Point> corners) {
        if (corners == null || corners.size() < 4) {
            return null;
        }
        Point tl = corners.get(0);
        Point tr = corners.get(1);
        Point br = corners.get(2);
        Point bl = corners.get(3);
        return new BoundingTetragon(tl.x, tl.y, tr.x, tr.y, bl.x, bl.y, br.x, br.y);
    }
}
