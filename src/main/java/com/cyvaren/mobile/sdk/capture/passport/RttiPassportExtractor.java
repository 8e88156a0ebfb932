/*
 * Ties the RTTI extraction base to passports; the injected constructor only forwards the
 * image-to-bytes converter.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiExtractor;

import javax.inject.Inject;

/**
 * Extracts passports on an RTTI server.
 */
public class RttiPassportExtractor extends RttiExtractor {
    @Inject
    public RttiPassportExtractor(IImageToByteArray imageToByteArray) {
        super(imageToByteArray);
    }
}
