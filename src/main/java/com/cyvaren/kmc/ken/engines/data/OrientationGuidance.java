package com.cyvaren.kmc.ken.engines.data;

/**
 * Whether the document lies the same way round (portrait or landscape) as the target frame.
 */
public enum OrientationGuidance {
    ORIENTATION_OK,
    ORIENTATION_ROTATE
}
