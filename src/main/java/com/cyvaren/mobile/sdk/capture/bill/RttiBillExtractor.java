/*
 * Ties RttiExtractor to bills without adding any behaviour. Its one member hands the image
 * converter to the RTTI extractor.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiExtractor;

/**
 * Extracts bills on an RTTI server.
 */
public class RttiBillExtractor extends RttiExtractor {
    public RttiBillExtractor(IImageToByteArray imageToByteArray) {
        super(imageToByteArray);
    }
}
