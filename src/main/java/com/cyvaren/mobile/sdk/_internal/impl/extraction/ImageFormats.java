/*
 * Static helpers map an Image's MIME type, or the leading byte of its data, to strings read from
 * NativeBridge, and blank out control characters in text; each mapping throws
 * IllegalArgumentException for any case it does not list.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction;

import com.cyvaren.kmc.ken.engines.data.Image;

import app.strings.NativeBridge;

public class ImageFormats {
    private ImageFormats() {}

    /**
     * getMimeType below uses the same three-way switch, with its own string ids.
     */
    public static String getFileExtension(Image image) {
        switch (image.getImageMimeType()) {
            case MIMETYPE_JPEG: return NativeBridge.getString(18483);
            case MIMETYPE_PNG: return NativeBridge.getString(18485);
            case MIMETYPE_TIFF: return NativeBridge.getString(18486);
            default: throw new IllegalArgumentException(NativeBridge.getString(18484));
        }
    }

    public static String getMimeType(Image image) {
        switch (image.getImageMimeType()) {
            case MIMETYPE_JPEG: return NativeBridge.getString(18487);
            case MIMETYPE_PNG: return NativeBridge.getString(18489);
            case MIMETYPE_TIFF: return NativeBridge.getString(18490);
            default: throw new IllegalArgumentException(NativeBridge.getString(18488));
        }
    }

    public static String detectFormat(byte firstByte) {
        // Masking widens the signed byte to 0–255, so a byte of -1 becomes 255 (0xFF) and matches
        // the first case instead of the default.
        int d = firstByte & 0xFF;

        switch (d) {
            case 0xFF:
                return NativeBridge.getString(18491);

            case 0x89:
                return NativeBridge.getString(18493);

            case 0x49: // I
            case 0x4D: // M
                return NativeBridge.getString(18494);

            default: throw new IllegalArgumentException(NativeBridge.getString(18492));
        }
    }

    public static String stripControlChars(String input) {
        // Input for which StringUtils.isEmpty holds is returned unchanged.
        if (org.apache.commons.lang3.StringUtils.isEmpty(input))
            return input;

        char[] characters = input.toCharArray();

        for (int i = 0; i < characters.length; ++i) {
            char c = characters[i];

            // Each ISO control character other than line feed and carriage return becomes a space,
            // so "a\tb" yields "a b" and the length is kept.
            if (Character.isISOControl(c))
                if (c != '\n' && c != '\r')
                    characters[i] = ' ';
        }

        return new String(characters);
    }
}
