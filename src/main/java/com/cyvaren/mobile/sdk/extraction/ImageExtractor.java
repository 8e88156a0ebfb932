package com.cyvaren.mobile.sdk.extraction;

import com.cyvaren.kmc.ken.engines.data.Image;

/**
 * Extracts fields from one image.
 */
public interface ImageExtractor {
    ExtractionResult extract(Image image);

    void destroy();
}
