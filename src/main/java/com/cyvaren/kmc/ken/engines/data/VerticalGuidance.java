package com.cyvaren.kmc.ken.engines.data;

/**
 * Which way the document must move up or down to sit in the target frame.
 */
public enum VerticalGuidance {
    VERTICAL_MOVE_OK,
    VERTICAL_MOVE_UP,
    VERTICAL_MOVE_DOWN
}
