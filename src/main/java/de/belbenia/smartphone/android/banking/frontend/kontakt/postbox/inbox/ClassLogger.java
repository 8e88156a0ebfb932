/*
 * Collects timestamped log lines in memory and writes them out together. Every public logging
 * method ends in appendLog, through either logEntry or logMessage. Those two differ only in the
 * type string they pass along. appendLog adds a separator and one formatted line to the shared
 * buffer. flushTo sends the whole buffer to AppLogFacade as a single verbose entry and then starts
 * an empty buffer, so each flush carries only the lines added since the previous one.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.log.AppLogFacade;

import app.strings.NativeBridge;

public class ClassLogger {
    /**
     * Each instance has its own formatter, and it is used only inside appendLog.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(NativeBridge.get(166));
    private Class<?> whoIsLogger;
    /**
     * Grows with every appended line until flushTo replaces it, so entries pile up in memory
     * between flushes.
     */
    private StringBuilder buffer;

    public ClassLogger(Class<?> whoIsLogger) {
        this.whoIsLogger = whoIsLogger;
        this.buffer = new StringBuilder();
    }

    public void logFields(String label, boolean enabled, String detail) {
        this.logEntry(this.whoIsLogger, String.format(NativeBridge.get(171), label, String.valueOf(enabled), detail));
    }

    public void logFormatted(String format) {
        this.logEntry(this.whoIsLogger, String.format(NativeBridge.get(173), format));
    }

    public void logDefault(String log) {
        this.logMessage(this.whoIsLogger, log);
    }

    /**
     * If nothing was logged since the last flush, an empty string is still passed to the facade.
     * Replacing the builder rather than reusing it keeps earlier lines out of the next flush.
     */
    public void flushTo(String tag) {
        AppLogFacade.logVerbose(tag, this.buffer.toString());
        this.buffer = new StringBuilder();
    }

    public void log(String log) {
        this.logEntry(this.whoIsLogger, log);
    }

    public void logMessage(Class<?> who, String msg) {
        this.appendLog(who, NativeBridge.get(172), msg);
    }

    public void logEntry(Class<?> clazz, String message) {
        this.appendLog(clazz, NativeBridge.get(170), message);
    }

    // Appends one formatted line with timestamp, type and the logging class' simple name.
    private void appendLog(Class<?> who, String type, String info) {
        // A null class does not throw here; a fixed label from NativeBridge is used in its place.
        String id = who != null ? who.getSimpleName() : NativeBridge.get(167);
        String dateTime = this.dateFormat.format(new Date());

        // The separator is written before each entry, not after it, so the buffer never ends with
        // a trailing separator.
        this.buffer.append(NativeBridge.get(168));
        this.buffer.append(String.format(NativeBridge.get(169), dateTime, type, id, info));
    }
}
