/*
 * Search option values: NONE is 0, and the other five are each read once from native functions
 * during class initialization.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

public final class RMSearchFlags {

    public static final int NONE = 0;
    /**
     * Although static final, these are set by method calls, so they are not compile-time
     * constants: they are read at runtime and cannot serve as switch case labels.
     */
    public static final int MATCH_CASE = initializeMatchCase();
    public static final int BACK = initializeBack();
    public static final int WHOLE_WORD = initializeWholeWord();
    public static final int WRAP = initializeWrap();
    public static final int IGNORE_ACCENTS = initializeIgnoreAccents();

    public static final int initializeBack() { return initializeBackNative(); }
    public static final int initializeIgnoreAccents() { return initializeIgnoreAccentsNative(); }
    public static final int initializeMatchCase() { return initializeMatchCaseNative(); }
    public static final int initializeWholeWord() { return initializeWholeWordNative(); }
    public static final int initializeWrap() { return initializeWrapNative(); }

    private static native int initializeBackNative();
    private static native int initializeIgnoreAccentsNative();
    private static native int initializeMatchCaseNative();
    private static native int initializeWholeWordNative();
    private static native int initializeWrapNative();
}
