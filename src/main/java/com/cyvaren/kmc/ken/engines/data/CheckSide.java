package com.cyvaren.kmc.ken.engines.data;

/**
 * Which side of a check is captured.
 */
public enum CheckSide {
    FRONT,
    BACK
}
