/*
 * Logs through AppLogFacade in one of two modes chosen by enabled. When enabled, each message is
 * written straight away under the simple name of a class. Otherwise each entry is formatted with a
 * timestamp, a level and a context and appended to an in-memory buffer, which flush writes out as
 * one verbose entry and then empties. The static helpers log by plain string tag and replace a
 * null message with a fixed n_2.a fallback.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.threading;

import android.util.Log;

import app.log.AppLogFacade;
import app.strings.n_2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TagLogger {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat(n_2.a(2905));
    private Class<?> tagClass;
    private boolean enabled;
    /**
     * Collects formatted entries while logging is disabled, until the next flush.
     */
    private StringBuilder buffer;

    public TagLogger(Class<?> tagClass) {
        this.tagClass = tagClass;
        this.enabled = true;
        this.buffer = new StringBuilder();
    }

    public static void logException(String tag, Throwable e) {
        AppLogFacade.logErrorWithCause(tag, e.getMessage(), e);
    }

    public static void logMessage(String tag, String msg) {
        AppLogFacade.logWarning(tag, msg == null ? n_2.a(2910) : msg);
    }

    public static void logInfo(String tag, String msg) {
        AppLogFacade.logDebug(tag, msg == null ? n_2.a(2909) : msg);
    }

    public void flush(String tag) {
        AppLogFacade.logVerbose(tag, buffer.toString());
        // A new builder is used after writing, so the next batch starts empty.
        buffer = new StringBuilder();
    }

    public void log(String msg) {
        logTagged(tagClass, msg);
    }

    public void logTagged(Class<?> targetClass, String msg) {
        if (enabled) {
            AppLogFacade.logVerbose(targetClass.getSimpleName(), msg);
        } else {
            appendEntry(targetClass, n_2.a(2911), msg);
        }
    }

    /**
     * When enabled, only the stack trace is logged at error level and msg is not written. When
     * buffering, the entry with msg is appended first, then a separator and the stack trace.
     */
    public void logTaggedException(Class<?> targetClass, String msg, Throwable e) {
        String execStr = Log.getStackTraceString(e);
        if (enabled) {
            AppLogFacade.logError(targetClass.getSimpleName(), execStr);

        } else {
            appendEntry(targetClass, n_2.a(2912), msg);
            buffer.append(n_2.a(2913)).append(execStr);
        }
    }

    private void appendEntry(Class<?> targetClass, String errorLevel, String msg) {
        // A null class is replaced by a fixed context string here, but the enabled path in
        // logTagged calls getSimpleName directly.
        String contextStr = targetClass != null ? targetClass.getSimpleName() : n_2.a(2906);
        // Each entry starts with the n_2.a(2907) prefix and is formatted by n_2.a(2908) with four
        // arguments: the current time from dateFormat, the level, the context name and the
        // message.
        buffer.append(n_2.a(2907)).append(String.format(n_2.a(2908), dateFormat.format(new Date()), errorLevel, contextStr, msg));
    }
}
