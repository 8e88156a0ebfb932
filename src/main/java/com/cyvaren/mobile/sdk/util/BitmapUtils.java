package com.cyvaren.mobile.sdk.util;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Turns a bitmap's pixels into a byte array and back, for storing bitmaps in files.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The raw pixel bytes of the bitmap, in its own configuration. */
    public static byte[] toByteArray(Bitmap bitmap) {
        final ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /** A new mutable bitmap of the given size and configuration, filled from raw pixel bytes. */
    public static Bitmap fromByteArray(byte[] pixels, int width, int height, Bitmap.Config config) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        return bitmap;
    }
}
