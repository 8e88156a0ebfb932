/*
 * Holds option values for the content iterator's next and previous calls. NONE is fixed at 0, and
 * each other value is fetched once from a native function when the class initializes. Because that
 * initialization calls native code, the library holding these functions must be loaded before
 * first use, or class initialization fails.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

public final class RMContentIteratorFlags {
    /**
     * None of these fields are final, so they are read at runtime rather than inlined, cannot
     * label switch cases, and can be reassigned.
     */
    public static int NONE = 0;
    public static int JOIN_ALPHA = initializeJoinAlpha();
    public static int JOIN_NUMERIC = initializeJoinNumeric();
    public static int IGNORE_TRAILING_SPACE = initializeIgnoreTrailingSpace();
    public static int IGNORE_TRAILING_PUNCTUATION = initializeIgnoreTrailingPunctuation();
    public static int IGNORE_SOFT_HYPHEN = initializeIgnoreSoftHyphen();

    public static final int initializeIgnoreSoftHyphen() { return initializeIgnoreSoftHyphenNative(); }
    public static final int initializeIgnoreTrailingPunctuation() { return initializeIgnoreTrailingPunctuationNative(); }
    public static final int initializeIgnoreTrailingSpace() { return initializeIgnoreTrailingSpaceNative(); }
    public static final int initializeJoinAlpha() { return initializeJoinAlphaNative(); }
    public static final int initializeJoinNumeric() { return initializeJoinNumericNative(); }

    private static native int initializeIgnoreSoftHyphenNative();
    private static native int initializeIgnoreTrailingPunctuationNative();
    private static native int initializeIgnoreTrailingSpaceNative();
    private static native int initializeJoinAlphaNative();
    private static native int initializeJoinNumericNative();
}
