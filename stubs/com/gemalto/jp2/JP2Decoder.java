/*
 * STAND-IN for the JPEG 2000 decoder library the SDK uses for passport face images (jp2-android, a
 * native OpenJPEG build; not on the build's registries). A JPEG 2000 decoder is far beyond what its
 * one caller needs written here, so this stand-in recognises the JPEG 2000 signature only and
 * decodes nothing: decode() returns null, as the library does for data it cannot read.
 */
package com.gemalto.jp2;

import android.graphics.Bitmap;

public class JP2Decoder {
    private static final byte[] JP2_SIGNATURE = {0, 0, 0, 0x0C, 'j', 'P', ' ', ' '};
    private static final byte[] J2K_SIGNATURE = {(byte) 0xFF, 0x4F, (byte) 0xFF, 0x51};

    private final byte[] data;

    public JP2Decoder(byte[] data) {
        this.data = data;
    }

    /** Whether the data starts like a JPEG 2000 file or codestream. */
    public static boolean isJPEG2000(byte[] data) {
        return startsWith(data, JP2_SIGNATURE) || startsWith(data, J2K_SIGNATURE);
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        if (data == null || data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /** No decoder is available here: always null. */
    public Bitmap decode() {
        return null;
    }
}
