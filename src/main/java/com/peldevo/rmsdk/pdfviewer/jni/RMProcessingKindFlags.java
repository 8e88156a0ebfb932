/*
 * Processing-kind values, each read once from a native function when the class initializes. The
 * initializer methods are private, so only these fields expose the values.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

public final class RMProcessingKindFlags {
    /**
     * Static fields initialize in declaration order, so the native functions run in this order,
     * not in the order the helpers are written below.
     */
    public static int BACKGROUND = initializeBackground();
    public static int RENDER = initializeRender();
    public static int SEARCH = initializeSearch();
    public static int HIT_TEST = initializeHitTest();
    public static int FOREGROUND = initializeForeground();

    private static int initializeBackground() { return initializeBackgroundNative(); }
    private static int initializeForeground() { return initializeForegroundNative(); }
    private static int initializeHitTest() { return initializeHitTestNative(); }
    private static int initializeRender() { return initializeRenderNative(); }
    private static int initializeSearch() { return initializeSearchNative(); }

    private static native int initializeBackgroundNative();
    private static native int initializeForegroundNative();
    private static native int initializeHitTestNative();
    private static native int initializeRenderNative();
    private static native int initializeSearchNative();
}
