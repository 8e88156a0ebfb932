/*
 * Collects log entries in memory and writes them out together. Each entry is a separator string
 * followed by a formatted line holding the current time, a marker, the simple class name and the
 * message. logTagged and logTaggedSecondary differ only in the marker, and the other log methods
 * format their text first and pass the buffer's own class. flush writes the whole buffer as one
 * verbose log under the given tag and starts an empty one.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import app.log.AppLogFacade;
import app.strings.NativeBridge;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogBuffer {
    private StringBuilder buffer;
    private Class<?> tagClass;
    private final SimpleDateFormat dateFormat;

    public LogBuffer(Class<?> cls) {
        this.dateFormat = new SimpleDateFormat(NativeBridge.getString(16529));
        this.tagClass = cls;
        this.buffer = new StringBuilder();
    }

    public void logFlagged(String str, boolean flag, String str2) {
        String string = NativeBridge.getString(16534);
        logTagged(this.tagClass, String.format(string, new Object[]{str, String.valueOf(flag), str2}));
    }

    public void logFormatted(String str) {
        String string = NativeBridge.getString(16536);
        logTagged(this.tagClass, String.format(string, new Object[]{str}));
    }

    public void logSecondary(String str) {
        logTaggedSecondary(this.tagClass, str);
    }

    public void flush(String str) {
        AppLogFacade.logVerbose(str, this.buffer.toString());
        // The fresh builder means that each entry is written by one flush only.
        this.buffer = new StringBuilder();
    }

    public void log(String str) {
        logTagged(this.tagClass, str);
    }

    public void logTaggedSecondary(Class<?> cls, String str) {
        appendEntry(cls, NativeBridge.getString(16535), str);
    }

    public void logTagged(Class<?> cls, String str) {
        appendEntry(cls, NativeBridge.getString(16533), str);
    }

    private void appendEntry(Class<?> cls, String str, String str2) {
        // A null class falls back to a fixed name.
        String simpleName = cls != null ? cls.getSimpleName() : NativeBridge.getString(16530);
        this.buffer.append(NativeBridge.getString(16531)).append(String.format(NativeBridge.getString(16532), new Object[]{this.dateFormat.format(new Date()), str, simpleName, str2}));
    }
}
