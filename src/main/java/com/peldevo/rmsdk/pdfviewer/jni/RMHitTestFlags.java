/*
 * Hit-test option values: NONE is 0, while EVENT, SELECT and FORCE are each read once from native
 * functions during class initialization, in that field order.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

public final class RMHitTestFlags {
    public static int NONE = 0;
    public static int EVENT = initializeEvent();
    public static int SELECT = initializeSelect();
    public static int FORCE = initializeForce();

    public static final int initializeEvent() { return initializeEventNative(); }
    public static final int initializeForce() { return initializeForceNative(); }
    public static final int initializeSelect() { return initializeSelectNative(); }

    private static native int initializeEventNative();
    private static native int initializeForceNative();
    private static native int initializeSelectNative();
}
