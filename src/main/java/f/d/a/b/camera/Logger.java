/*
 * Static wrappers around android.util.Log that format a message with String.format and write it
 * only when Log.isLoggable allows that level for the method's tag. Each returns Log's result, or 0
 * when the level is disabled, and in that case formatting is skipped.
 */
package f.d.a.b.camera;

import android.annotation.SuppressLint;
import android.util.Log;

import app.strings.NativeBridge;

public class Logger {
    public static int logDebug(String format, Object... args) {
        if (Log.isLoggable(NativeBridge.lookup(9994), Log.DEBUG)) {
            return Log.d(NativeBridge.lookup(9994), String.format(format, args));
        } else {
            return 0;
        }
    }


    public static int logError(String format, Object... args) {
        if (Log.isLoggable(NativeBridge.lookup(9997), Log.ERROR)) {
            return Log.e(NativeBridge.lookup(9997), String.format(format, args));
        } else {
            return 0;
        }
    }

    public static int logInfo(String format, Object... args) {
        if (Log.isLoggable(NativeBridge.lookup(9998), Log.INFO)) {
            return Log.i(NativeBridge.lookup(9998), String.format(format, args));
        } else {
            return 0;
        }
    }

    public static int logVerbose(String format, Object... args) {
        if (Log.isLoggable(NativeBridge.lookup(9999), Log.VERBOSE)) {
            return Log.v(NativeBridge.lookup(9999), String.format(format, args));
        } else {
            return 0;
        }
    }

    /**
     * The full stack trace is logged only when DEBUG is also loggable for the tag. Otherwise the
     * throwable's string form is appended to the message after a fixed separator.
     */
    @SuppressLint("LogTagMismatch")
    public static int logErrorWithThrowable(
            Throwable throwable, String format, Object... args) {
        if (Log.isLoggable(NativeBridge.lookup(9995), Log.ERROR)) {
            if (Log.isLoggable(NativeBridge.lookup(9995), Log.DEBUG)) {
                return Log.e(NativeBridge.lookup(9995), String.format(format, args), throwable);
            } else {
                return Log.e(
                        NativeBridge.lookup(9995),
                        String.format(format, args) +
                                NativeBridge.lookup(9996) +
                                throwable);
            }
        } else {
            return 0;
        }
    }
}
