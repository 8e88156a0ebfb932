package com.cyvaren.kmc.ken.engines.data;

/**
 * The direction a barcode was read in, relative to the image.
 */
public enum BarCodeDirection {
    UNKNOWN,
    LEFT_RIGHT,
    RIGHT_LEFT,
    TOP_DOWN,
    BOTTOM_UP
}
