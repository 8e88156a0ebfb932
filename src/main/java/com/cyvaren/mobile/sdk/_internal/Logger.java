/*
 * Gives the SDK static logging methods that pass every call to the one LogSink held in a static
 * field. Many methods are aliases of each other. For example, info, logInfoMessage and log(tag,
 * msg) all call sink.info. Swapping the sink with setSink reroutes all later calls.
 */
package com.cyvaren.mobile.sdk._internal;

import com.cyvaren.mobile.sdk.log.LogSink;
import com.cyvaren.mobile.sdk.logging.AndroidLogger;

/**
 * The SDK's static logging front: every call goes to one LogSink (AndroidLogger unless another is
 * set). A tag may be a String or the object that logs.
 */
public final class Logger {
    /**
     * Volatile, so a sink set on one thread is seen by calls made on other threads.
     */
    private static volatile LogSink sink = new AndroidLogger();

    private Logger() {
    }

    public static void setSink(LogSink logSink) {
        // No null check: after setSink(null), every later logging call throws
        // NullPointerException.
        sink = logSink;
    }

    public static void setEnabled(String tag, boolean enable) {
        sink.setTagEnabled(tag, enable);
    }

    public static void v(Object tag, String msg) {
        sink.verbose(tag, msg);
    }

    public static void d(Object tag, String msg) {
        sink.debug(tag, msg);
    }

    public static void d(Throwable t) {
        sink.debug(t);
    }

    public static void debug(String msg) {
        sink.debug(msg);
    }

    public static void debug(Object tag, String msg) {
        sink.debug(tag, msg);
    }

    public static void logDebug(String msg) {
        sink.debug(msg);
    }

    public static void info(String msg) {
        sink.info(msg);
    }

    public static void info(Object tag, String msg) {
        sink.info(tag, msg);
    }

    public static void logInfo(String msg) {
        sink.info(msg);
    }

    public static void logInfoMessage(Object tag, String msg) {
        sink.info(tag, msg);
    }

    /**
     * Despite its general name, this logs at info level.
     */
    public static void log(Object tag, String msg) {
        sink.info(tag, msg);
    }

    public static void log(Object tag, String msg, Throwable t) {
        sink.info(tag, msg, t);
    }

    public static void logVerboseTagged(Object tag, Throwable t) {
        // When no message is given, String.valueOf(t) becomes the message, which is "null" for a
        // null throwable.
        sink.verbose(tag, String.valueOf(t), t);
    }

    public static void warn(Object tag, String msg) {
        sink.warning(tag, msg);
    }

    public static void logWarningMessage(Object tag, String msg) {
        sink.warning(tag, msg);
    }

    public static void e(Object tag, String msg) {
        sink.error(tag, msg);
    }

    public static void e(Object tag, Throwable t) {
        // As with verbose, the throwable's string form is used as the message and the throwable
        // itself is passed on too.
        sink.error(tag, String.valueOf(t), t);
    }

    public static void e(Object tag, String msg, Throwable t) {
        sink.error(tag, msg, t);
    }

    public static void error(String msg) {
        sink.error(msg);
    }

    public static void error(Throwable t) {
        sink.error(t);
    }

    public static void error(Object tag, String msg) {
        sink.error(tag, msg);
    }

    public static void error(Object tag, String msg, Throwable t) {
        sink.error(tag, msg, t);
    }

    /**
     * The sink has no fatal level, so this logs at error level.
     */
    public static void fatal(String msg) {
        sink.error(msg);
    }
}
