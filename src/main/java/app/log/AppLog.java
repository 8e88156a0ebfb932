/*
 * Wraps android.util.Log behind a static on/off switch: nothing is written until setEnabled(true)
 * is called. The error, info, verbose and debug methods log a short message in one call. A longer
 * message is cut into consecutive pieces that are logged one after another under the same tag.
 * maxChunkLength sets the piece size by subtracting the tag length from 4056, and splitMessage
 * does the cutting. The WithCause variants pass the throwable straight through and never split.
 */
package app.log;

import android.util.Log;

public final class AppLog {
    /**
     * Shared by every log method and false until setEnabled(true), so logging starts disabled.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        AppLog.enabled = enabled;
    }

    public static void logError(String from, String msg) {
        if (enabled) {
            int maxLen = maxChunkLength(from, msg);
            // A null message also takes this single-call path, so splitMessage never receives
            // null.
            if (msg == null || msg.length() <= maxLen) {
                Log.e(from, msg);
                return;
            }
            for (String part : splitMessage(msg, maxLen)) {
                Log.e(from, part);
            }
        }
    }

    /**
     * Piece size is 4056 minus the tag length, so a 10-char tag gives 4046. A null message or a
     * null tag gives the full 4056.
     */
    private static int maxChunkLength(String from, String msg) {
        if (msg == null) {
            return 4056;
        }
        return from != null ? 4056 - from.length() : 4056;
    }

    public static void logInfo(String from, String msg) {
        if (enabled) {
            int maxLen = maxChunkLength(from, msg);
            if (msg == null || msg.length() <= maxLen) {
                Log.i(from, msg);
                return;
            }
            for (String part : splitMessage(msg, maxLen)) {
                Log.i(from, part);
            }
        }
    }

    public static void logVerbose(String from, String msg) {
        if (enabled) {
            int maxLen = maxChunkLength(from, msg);
            if (msg == null || msg.length() <= maxLen) {
                Log.v(from, msg);
                return;
            }
            for (String part : splitMessage(msg, maxLen)) {
                Log.v(from, part);
            }
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logDebug(String from, String msg) {
        if (enabled) {
            int maxLen = maxChunkLength(from, msg);
            if (msg == null || msg.length() <= maxLen) {
                Log.d(from, msg);
                return;
            }
            for (String part : splitMessage(msg, maxLen)) {
                Log.d(from, part);
            }
        }
    }

    public static void logErrorWithCause(String from, String msg, Throwable t) {
        if (enabled) {
            Log.e(from, msg, t);
        }
    }

    public static void logDebugWithCause(String from, String msg, Throwable t) {
        if (enabled) {
            Log.d(from, msg, t);
        }
    }

    /**
     * Piece count is a ceiling division: a length of 10000 with chunk 4046 gives 2 full pieces
     * plus a remainder of 1908, so 3 pieces. The last substring end is clamped to the length. The
     * chunk must be greater than 0.
     */
    private static String[] splitMessage(String s, int chunk) {
        int length = s.length();
        int parts = length / chunk;
        if (length % chunk != 0) {
            parts++;
        }
        String[] result = new String[parts];
        for (int i = 0; i < parts; i++) {
            result[i] = s.substring(i * chunk, Math.min(length, (i + 1) * chunk));
        }
        return result;
    }
}
