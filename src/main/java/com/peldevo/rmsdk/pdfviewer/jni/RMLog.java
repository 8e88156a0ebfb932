package com.peldevo.rmsdk.pdfviewer.jni;

import android.util.Log;

/*
 * Generate descriptive Logs for debugging.
 */
public class RMLog {

    /*
     * static class data
     */
    public static final boolean DEBUGGING_BUILD = true;
    public static final boolean VERBOSE_DEBUGGING = false;
    /**
     * The TAG constants in the other classes write this prefix out as literals instead of
     * referring to it. Changing it here does not change them.
     */
    public static final String DL_READER_TAG = "DL Reader ";

    /*
     * static class methods
     */

    /**
     * Debug priority logging.
     * 
     * @param tag String The tag
     * @param message String The message
     * @return the number of bytes written
     */
    public static int d(String tag, String message) {
        // Every method forwards its arguments unchanged to the android.util.Log method of the same
        // level and returns its result.
        return Log.d(tag, message);
    }

    /**
     * Error priority logging.
     * 
     * @param tag String The tag
     * @param message String The message
     * @return the number of bytes written
     */
    public static int e(String tag, String message) {
        // Error level is the one used for caught IOException and OutOfMemoryError in RMSDK_JNI.
        return Log.e(tag, message);
    }

    /**
     * Information priority logging.
     * 
     * @param tag String The tag
     * @param message String The message
     * @return the number of bytes written
     */
    public static int i(String tag, String message) {
        return Log.i(tag, message);
    }

    /**
     * Verbose priority logging.
     * 
     * @param tag String The tag
     * @param message String The message
     * @return the number of bytes written
     */
    public static int v(String tag, String message) {
        return Log.v(tag, message);
    }

    /**
     * Warn priority logging.
     * 
     * @param tag String The tag
     * @param message String The message
     * @return the number of bytes written
     */
    public static int w(String tag, String message) {
        return Log.w(tag, message);
    }

    /**
     * Debug priority logging including a stack trace of the Throwable tr.
     * 
     * @param tag String The tag
     * @param message String The message to log
     * @param tr Throwable The exception to trace
     * @return the number of bytes written
     */
    public static int d(String tag, String message, Throwable tr) {
        // The overloads that take a Throwable append its stack trace to the message.
        return Log.d(tag, message, tr);
    }

    /**
     * Error priority logging including a stack trace of the Throwable tr.
     * 
     * @param tag String The tag
     * @param message String The message to log
     * @param tr Throwable The exception to trace
     * @return the number of bytes written
     */
    public static int e(String tag, String message, Throwable tr) {
        return Log.e(tag, message, tr);
    }

    /**
     * Information priority logging including a stack trace of the Throwable tr.
     * 
     * @param tag String The tag
     * @param message String The message to log
     * @param tr Throwable The exception to trace
     * @return the number of bytes written
     */
    public static int i(String tag, String message, Throwable tr) {
        return Log.i(tag, message, tr);
    }

    /**
     * Verbose priority logging including a stack trace of the Throwable tr.
     * 
     * @param tag String The tag
     * @param message String The message to log
     * @param tr Throwable The exception to trace
     * @return the number of bytes written
     */
    public static int v(String tag, String message, Throwable tr) {
        return Log.v(tag, message, tr);
    }

    /**
     * Warn priority logging including a stack trace of the Throwable tr.
     * 
     * @param tag String The tag
     * @param message String The message to log
     * @param tr Throwable The exception to trace
     * @return the number of bytes written
     */
    public static int w(String tag, String message, Throwable tr) {
        return Log.w(tag, message, tr);
    }

    /**
     * Warn priority logging including a stack trace of the Throwable tr.
     * 
     * @param tag String The tag
     * @param tr Throwable The exception to trace
     * @return the number of bytes written
     */
    public static int w(String tag, Throwable tr) {
        // This overload logs only the throwable and has no message text.
        return Log.w(tag, tr);
    }
}
