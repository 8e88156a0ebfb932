package com.cyvaren.kmc.ken.engines.data;

/**
 * Which way the document must be turned to line up with the target frame.
 */
public enum TurnGuidance {
    TURN_OK,
    TURN_CLOCKWISE,
    TURN_COUNTER_CLOCKWISE
}
