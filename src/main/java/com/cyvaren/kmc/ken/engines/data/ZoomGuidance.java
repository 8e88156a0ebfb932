package com.cyvaren.kmc.ken.engines.data;

/**
 * Whether the camera must come closer to (zoom in) or go further from (zoom out) the document.
 */
public enum ZoomGuidance {
    ZOOM_OK,
    ZOOM_IN,
    ZOOM_OUT
}
