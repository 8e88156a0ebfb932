/*
 * STAND-IN for the third-party native barcode scanner bundled with the capture SDK (a repackaged
 * native library with no public artifact). Only the calls the SDK makes exist, under the names the
 * SDK calls them by. The scanner decodes only for registered symbologies; registration is a licence
 * check of the scanner's maker, and this stand-in refuses every registration (no key is accepted),
 * so decoding finds nothing: a(gray, w, h) returns null and the last type and location stay unset.
 */
package com.manateeworks.kfx;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public final class BarcodeScanner {

    /** Result of a registration the scanner refuses. */
    public static final int REGISTRATION_INVALID_KEY = -1;

    private static int activeCodes;
    private static int registeredCodes;
    private static int level;
    private static int directions;
    private static final Map<Integer, Rect> scanningRects = new HashMap<>();
    private static int lastType;
    private static float[] lastLocation = new float[8];

    private BarcodeScanner() {
    }

    /** Registers a symbology with the maker's user name and key; always refused here. */
    public static synchronized int a(int codeMask, String user, String key) {
        return REGISTRATION_INVALID_KEY;
    }

    /** Sets the symbologies to look for. */
    public static synchronized void a(int codeMask) {
        activeCodes = codeMask;
    }

    /** Sets the region (in percent of the frame) searched for the given symbologies. */
    public static synchronized void a(int codeMask, Rect scanningRect) {
        scanningRects.put(codeMask, new Rect(scanningRect));
    }

    /** Sets the effort level. */
    public static synchronized void b(int effortLevel) {
        level = effortLevel;
    }

    /** Sets the scanning directions. */
    public static synchronized void c(int directionMask) {
        directions = directionMask;
    }

    /**
     * Scans a grey frame. Only registered, active symbologies are decoded; with none registered
     * nothing is found and null is returned.
     */
    public static synchronized byte[] a(byte[] gray, int width, int height) {
        if (gray == null || gray.length < width * height || (activeCodes & registeredCodes) == 0) {
            lastType = 0;
            lastLocation = new float[8];
            return null;
        }
        return null;
    }

    /** Symbology of the last barcode found (0 when none). */
    public static synchronized int b() {
        return lastType;
    }

    /** Corners of the last barcode found, clockwise from top left, as x/y pairs. */
    public static synchronized float[] a() {
        return lastLocation.clone();
    }
}
