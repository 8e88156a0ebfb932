/*
 * An immutable width and height. The string is width, then "x", then height, so 640 by 480 prints
 * 640.0x480.0.
 */
package com.cyvaren.mobile.sdk.capture.model;

import java.io.Serializable;

/**
 * A width and height in doubles.
 */
public class SizeDouble implements Serializable {
    public final double width;
    public final double height;

    public SizeDouble(double width, double height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
