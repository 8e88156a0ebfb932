package com.cyvaren.kmc.ken.engines.gpu;

/**
 * How far (clockwise) a camera frame is turned before the GPU strategies read it.
 */
public enum Rotation {
    NORMAL(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    private final int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    public int asInt() {
        return degrees;
    }
}
