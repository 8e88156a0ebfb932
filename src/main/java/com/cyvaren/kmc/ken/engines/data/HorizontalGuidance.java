package com.cyvaren.kmc.ken.engines.data;

/**
 * Which way the document must move sideways to sit in the target frame.
 */
public enum HorizontalGuidance {
    HORIZONTAL_MOVE_OK,
    HORIZONTAL_MOVE_LEFT,
    HORIZONTAL_MOVE_RIGHT
}
