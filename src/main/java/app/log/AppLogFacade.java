/*
 * Static logging entry points that forward each call unchanged to the logger returned by
 * ConfigLoader.loadPlugin(null, false).getLogger(). loadPlugin is called again on every call, so
 * messages reach whatever logger that plugin supplies at that moment. Compared with AppLog it adds
 * a warning level, a verbose-with-cause variant and a query of the logger's debug flag. It also
 * leaves enabling, filtering and splitting to that logger.
 */
package app.log;

import de.belbenia.smartphone.android.common.config.ConfigLoader;

public abstract class AppLogFacade {
    public static boolean isDebugEnabled() {
        return ConfigLoader.loadPlugin(null, false).getLogger().isDebugEnabled();
    }

    public static void logError(String from, String message) {
        ConfigLoader.loadPlugin(null, false).getLogger().logError(from, message);
    }

    public static void logVerbose(String from, String message) {
        ConfigLoader.loadPlugin(null, false).getLogger().logVerbose(from, message);
    }

    public static void logInfo(String from, String message) {
        ConfigLoader.loadPlugin(null, false).getLogger().logInfo(from, message);
    }

    public static void logWarning(String from, String message) {
        ConfigLoader.loadPlugin(null, false).getLogger().logWarning(from, message);
    }

    public static void logDebug(String from, String message) {
        ConfigLoader.loadPlugin(null, false).getLogger().logDebug(from, message);
    }

    public static void logErrorWithCause(String from, String message, Throwable cause) {
        ConfigLoader.loadPlugin(null, false).getLogger().logErrorWithCause(from, message, cause);
    }

    public static void logVerboseWithCause(String from, String message, Throwable cause) {
        ConfigLoader.loadPlugin(null, false).getLogger().logVerboseWithCause(from, message, cause);
    }

    public static void logDebugWithCause(String from, String message, Throwable cause) {
        ConfigLoader.loadPlugin(null, false).getLogger().logDebugWithCause(from, message, cause);
    }
}
