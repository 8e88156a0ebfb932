/*
 * Implements every PluginConfig log call on top of android.util.Log, leaving only isEnabled for
 * subclasses to supply. Each call checks its switch and then hands tag and message to the Log
 * method of the matching level. Debug-level calls check isDebugEnabled instead, so overriding that
 * one method lets debug output be switched apart from the rest.
 */
package app.base.lib.core.common.plugin;

import android.util.Log;

/**
 * Writes to the Android log while {@link #isEnabled()} holds; with logging disabled every call
 * is dropped.
 */
public abstract class AbstractPluginConfig implements PluginConfig {

    /**
     * Defaults to isEnabled, so debug output follows the general switch unless a subclass
     * overrides this.
     */
    @Override
    public boolean isDebugEnabled() {
        return isEnabled();
    }

    /**
     * Short form that goes through logError, so it obeys the same switch.
     */
    @Override
    public void e(String tag, String message) {
        logError(tag, message);
    }

    @Override
    public void logError(String from, String message) {
        if (isEnabled()) {
            // String.valueOf turns a null message into the text null before it reaches Log.
            Log.e(from, String.valueOf(message));
        }
    }

    @Override
    public void logVerbose(String from, String message) {
        if (isEnabled()) {
            Log.v(from, String.valueOf(message));
        }
    }

    @Override
    public void logInfo(String from, String message) {
        if (isEnabled()) {
            Log.i(from, String.valueOf(message));
        }
    }

    @Override
    public void logWarning(String from, String message) {
        if (isEnabled()) {
            Log.w(from, String.valueOf(message));
        }
    }

    @Override
    public void logDebug(String from, String message) {
        if (isDebugEnabled()) {
            Log.d(from, String.valueOf(message));
        }
    }

    @Override
    public void logErrorWithCause(String from, String message, Throwable cause) {
        if (isEnabled()) {
            Log.e(from, String.valueOf(message), cause);
        }
    }

    @Override
    public void logVerboseWithCause(String from, String message, Throwable cause) {
        if (isEnabled()) {
            Log.v(from, String.valueOf(message), cause);
        }
    }

    @Override
    public void logDebugWithCause(String from, String message, Throwable cause) {
        if (isDebugEnabled()) {
            Log.d(from, String.valueOf(message), cause);
        }
    }
}
