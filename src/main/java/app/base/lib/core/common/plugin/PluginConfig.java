/*
 * Declares a general logging switch, a separate debug switch and log calls for five levels, three
 * of which also take a Throwable.
 */
package app.base.lib.core.common.plugin;

/**
 * Logging settings of a configuration plugin, and the log calls that honour them.
 */
public interface PluginConfig {
    boolean isEnabled();

    boolean isDebugEnabled();

    /**
     * Takes a tag and a message like logError; AbstractPluginConfig forwards it there.
     */
    void e(String tag, String message);

    void logError(String from, String message);

    void logVerbose(String from, String message);

    void logInfo(String from, String message);

    void logWarning(String from, String message);

    void logDebug(String from, String message);

    void logErrorWithCause(String from, String message, Throwable cause);

    void logVerboseWithCause(String from, String message, Throwable cause);

    void logDebugWithCause(String from, String message, Throwable cause);
}
