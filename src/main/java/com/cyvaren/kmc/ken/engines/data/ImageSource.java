package com.cyvaren.kmc.ken.engines.data;

/**
 * Where an image came from; usage statistics file captured images under CAPTURE.
 */
public enum ImageSource {
    CAPTURE
}
