package com.cyvaren.kmc.kui.uicontrols.data;

/**
 * Directions in which the barcode view reads a barcode.
 */
public enum SearchDirection {
    ALL,
    LEFT_RIGHT,
    RIGHT_LEFT,
    TOP_DOWN,
    BOTTOM_UP
}
