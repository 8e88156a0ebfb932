/*
 * Writes and reads the event lines of a recorded session. Each encode method joins time, type name
 * and values with commas, and each decode method splits the trimmed line and parses the field at a
 * fixed position. A reader calls decodeEventType first, then the decoder that matches the type.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.impl.event.LevelChangedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.StabilityState;

import java.util.Locale;

/**
 * The line format of a recorded session's event file: one event per line, its time in
 * milliseconds since the recording started, its type and its values, separated by commas.
 * For example "250,LevelChangedEvent,1.5,-0.25,0.0,0.0".
 */
public final class VideoEventCodec {

    /** The kinds of recorded events. */
    public enum EventType {
        /**
         * Constant names are written as they stand and parsed back with valueOf, so renaming one
         * makes lines in files already recorded unreadable.
         */
        AutoFocus,
        AutoFocusMove,
        StabilityChangedEvent,
        LevelChangedEvent
    }

    private static final String SEPARATOR = ",";

    private VideoEventCodec() {
    }

    private static String encode(long time, EventType type, Object... values) {
        StringBuilder line = new StringBuilder();
        line.append(time).append(SEPARATOR).append(type.name());
        for (Object value : values) {
            // Locale.US writes 1.5 rather than 1,5, which would otherwise split into two fields.
            line.append(SEPARATOR).append(String.format(Locale.US, "%s", value));
        }
        return line.toString();
    }

    private static String[] split(String line) {
        return line.trim().split(SEPARATOR);
    }

    private static String value(String line, int index) {
        String[] parts = split(line);
        // Values start after time and type, so value index i is field i + 2. For example,
        // "250,LevelChangedEvent,1.5,-0.25,0.0,0.0" gives -0.25 for index 1, and a line with too
        // few fields throws.
        if (parts.length <= index + 2) {
            throw new IllegalArgumentException(line);
        }
        return parts[index + 2];
    }

    public static String encodeAutoFocus(long time, boolean state) {
        return encode(time, EventType.AutoFocus, state);
    }

    public static String encodeAutoFocusMove(long time, boolean state) {
        return encode(time, EventType.AutoFocusMove, state);
    }

    public static String encodeStabilityChanged(long time, StabilityState e) {
        return encode(time, EventType.StabilityChangedEvent, e.stability);
    }

    public static String encodeLevelChanged(long time, LevelChangedEvent e) {
        return encode(time, EventType.LevelChangedEvent, e.pitch, e.roll, e.pitchRate, e.rollRate);
    }

    public static long decodeTimestamp(String line) {
        // An empty or non-numeric first field throws NumberFormatException.
        return Long.parseLong(split(line)[0]);
    }

    public static EventType decodeEventType(String line) {
        String[] parts = split(line);
        if (parts.length < 2) {
            throw new IllegalArgumentException(line);
        }
        return EventType.valueOf(parts[1]);
    }

    public static boolean decodeAutoFocus(String line) {
        return Boolean.parseBoolean(value(line, 0));
    }

    public static boolean decodeAutoFocusMove(String line) {
        return Boolean.parseBoolean(value(line, 0));
    }

    public static StabilityState decodeStabilityChanged(String line) {
        return new StabilityState(Integer.parseInt(value(line, 0)));
    }

    public static LevelChangedEvent decodeLevelChanged(String line) {
        return new LevelChangedEvent(Float.parseFloat(value(line, 0)), Float.parseFloat(value(line, 1)),
                Float.parseFloat(value(line, 2)), Float.parseFloat(value(line, 3)));
    }
}
