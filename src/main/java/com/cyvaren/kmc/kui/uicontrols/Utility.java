/*
 * Static helpers for the capture code. They provide flags for specific device models, read once
 * from the build properties, and a conversion of a bitmap to gray bytes. They also give the
 * screen's aspect ratio, rotate bitmaps, and turn raw NV21 camera bytes into a rotated ARGB
 * bitmap.
 */
package com.cyvaren.kmc.kui.uicontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.DisplayMetrics;

import com.cyvaren.kmc.ken.engines.data.ImageCodec;

/**
 * Device checks and bitmap helpers used by the capture code.
 */
public final class Utility {

    /**
     * Null build values become empty strings, so the flag comparisons below never throw.
     */
    private static final String MODEL = Build.MODEL == null ? "" : Build.MODEL;
    private static final String MANUFACTURER = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;

    /**
     * Each flag is computed once, when the class loads, by an exact, prefix or case-insensitive
     * comparison.
     */
    public static final boolean IS_NEXUS_4 = MODEL.equals("Nexus 4");
    public static final boolean IS_NEXUS_7 = MODEL.equals("Nexus 7");
    public static final boolean IS_NEXUS_10 = MODEL.equals("Nexus 10");
    public static final boolean IS_DROID_X = MODEL.equals("DROIDX");
    public static final boolean IS_AMAZON_FIRE = MANUFACTURER.equalsIgnoreCase("Amazon");
    public static final boolean IS_MOTOROLA_TC70 = MODEL.startsWith("TC70");
    public static final boolean IS_MOTO_G3 = MODEL.equals("MotoG3");
    public static final boolean IS_MOTO_G_5S_PLUS = MODEL.equals("moto g(5S) Plus");
    public static final boolean IS_MOTO_Z = MODEL.startsWith("XT1650");
    public static final boolean IS_LG_G4 = MODEL.startsWith("LG-H81");
    public static final boolean IS_LG_G = MODEL.startsWith("LG-D85");
    public static final boolean IS_ONE_PLUS_6 = MODEL.startsWith("ONEPLUS A60");

    private Utility() {
    }

    /** One luminance byte per pixel, row by row. */
    public static byte[] imageToGray(Bitmap bitmap) {
        int[] lum = ImageCodec.luminances(ImageCodec.pixels(bitmap));
        byte[] gray = new byte[lum.length];
        for (int i = 0; i < lum.length; i++) {
            // The cast keeps the low 8 bits, so 200 is stored as -56; read values back with &
            // 0xff.
            gray[i] = (byte) lum[i];
        }
        return gray;
    }

    /** The screen's long side over its short side, times 1000 and rounded (as camera sizes are compared). */
    public static long getDeviceRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Math.max guards against a zero side. A 1080x1920 screen gives round(1000 * 1920 / 1080)
        // = 1778.
        int shortSide = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        return Math.round(1000.0 * longSide / shortSide);
    }

    /** The bitmap turned by the given degrees (a new bitmap unless no turn is needed). */
    public static Bitmap createBitmap(Bitmap bitmap, int rotation) {
        // Multiples of 360, negative ones included, return the same bitmap object, not a copy.
        if (rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A camera frame (NV21 or another YUV format the platform converts) as a bitmap, turned by the
     * given degrees.
     */
    public static Bitmap imageDataToBitmap(byte[] data, int width, int height, int format, int rotation) {
        // data must hold at least width * height luminance bytes; the interleaved chroma after
        // them may be short.
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int lum = data[y * width + x] & 0xff;
                // NV21 chroma is V then U for each 2x2 block of pixels. With width 4 and height 2,
                // pixel (3,1) reads V at 8 + 0 + 2 = 10 and U at 11.
                int uvIndex = frameSize + (y / 2) * width + (x & ~1);
                // Missing chroma bytes count as 0, so a frame holding only luminance comes out
                // gray.
                int v = uvIndex < data.length ? (data[uvIndex] & 0xff) - 128 : 0;
                int u = uvIndex + 1 < data.length ? (data[uvIndex + 1] & 0xff) - 128 : 0;
                // Standard YUV-to-RGB factors; each channel is clamped to 0..255 before packing
                // with full alpha.
                int r = clamp(lum + (int) (1.402f * v));
                int g = clamp(lum - (int) (0.344f * u + 0.714f * v));
                int b = clamp(lum + (int) (1.772f * u));
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return createBitmap(ImageCodec.bitmapOf(argb, width, height), rotation);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
