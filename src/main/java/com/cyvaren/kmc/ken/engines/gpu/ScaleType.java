package com.cyvaren.kmc.ken.engines.gpu;

/**
 * How a frame is fitted to the GPU strategy's output: wholly inside it, or filling it and cropped.
 */
public enum ScaleType {
    CENTER_INSIDE,
    CENTER_CROP
}
