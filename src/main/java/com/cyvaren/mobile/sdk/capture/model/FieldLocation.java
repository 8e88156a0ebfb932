package com.cyvaren.mobile.sdk.capture.model;

import android.graphics.RectF;

import java.io.Serializable;

import app.strings.NativeBridge;

/**
 * Object describes location of recognized field on image
 */
public class FieldLocation implements Serializable {
    /**
     * UNDEFINED location object. It is identical to new FieldLocation(0, 0, 0, 0).
     */
    public static final FieldLocation UNDEFINED = new FieldLocation(0, 0, 0, 0);

    /**
     * Origin of left top corner field location.
     */
    public final PointDouble origin;

    /**
     * Size of the field location.
     */
    public final SizeDouble size;

    /**
     * Constructor.
     *
     * @param x      cordinate of left top corner field location.
     * @param y      cordinate of left top corner field location.
     * @param width  width of the field location.
     * @param height height of the field location.
     */
    public FieldLocation(double x, double y, double width, double height) {
        origin = new PointDouble(x, y);
        size = new SizeDouble(width, height);
    }

    /**
     * Constructor.
     *
     * @param rectangle location field of interest.
     */
    public FieldLocation(RectF rectangle) {
        // Converts edges to origin plus size. For example, left 10, top 20, right 110 and bottom
        // 70 give origin (10, 20) and size 100 by 50.
        this(rectangle.left, rectangle.top, rectangle.width(), rectangle.height());
    }

    /**
     * Checks whether this object is undefined, that is all its coordinates and sizes are zero.
     *
     * @return true if undefined.
     */
    public boolean isUndefined() {
        // Zero tests are exact, so any small nonzero coordinate counts as defined. Use this check
        // rather than comparing against UNDEFINED by reference.
        return origin.x == 0 && origin.y == 0 && size.width == 0 && size.height == 0;
    }

    @Override
    public String toString() {
        return NativeBridge.getString(15305) + origin + NativeBridge.getString(15306) + size + NativeBridge.getString(15307);
    }
}
