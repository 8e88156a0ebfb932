package com.cyvaren.mobile.sdk._internal.camera;

import android.graphics.Rect;

/**
 * An area the camera focuses on: a rectangle in the driver's -1000..1000 coordinates and its
 * weight.
 */
public class FocusArea {
    private final Rect rect;
    private final int weight;

    public FocusArea(Rect rect, int weight) {
        this.rect = rect;
        this.weight = weight;
    }

    public Rect getRect() {
        return rect;
    }

    public int getWeight() {
        return weight;
    }
}
