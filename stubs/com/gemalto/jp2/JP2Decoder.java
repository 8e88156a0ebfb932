/*
 * STAND-IN for the JPEG 2000 decoder library the SDK uses for passport face images (jp2-android, a
 * native OpenJPEG build; not on the build's registries). A JPEG 2000 decoder is far beyond what its
 * one caller needs written here, so this stand-in decodes nothing: decode() returns null, as the
 * library does for data it cannot read.
 */
package com.gemalto.jp2;

import android.graphics.Bitmap;

public class JP2Decoder {
    private final byte[] data;

    public JP2Decoder(byte[] data) {
        this.data = data;
    }

    /** No decoder is available here: always null. */
    public Bitmap decode() {
        return null;
    }
}
