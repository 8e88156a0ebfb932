package com.cyvaren.mobile.sdk.log;

/**
 * Where the SDK's log entries go (AndroidLogger writes them to logcat). An instance is the object the
 * entry is about; a tag names the logging area, and setTagEnabled switches an area on or off.
 */
public interface LogSink {
    void verbose(String msg);
    void debug(String msg);
    void info(String msg);
    void warning(String msg);
    void error(String msg);
    void verbose(String msg, Throwable t);
    void debug(String msg, Throwable t);
    void setTagEnabled(String tag, boolean enable);
    void warning(String msg, Throwable t);
    void error(String msg, Throwable t);
    void warning(Object instance, String msg);
    void error(Object instance, String msg);
    void verbose(Throwable t);
    void debug(Throwable t);
    void info(String msg, Throwable t);
    void warning(Throwable t);
    void error(Throwable t);
    void verbose(Object instance, String msg, Throwable t);
    void debug(Object instance, String msg, Throwable t);
    void info(Throwable t);
    void debug(Object instance, String msg);
    void info(Object instance, String msg);
    void info(String tag, String msg);
    void warning(String tag, String msg, Throwable t);
    void error(String tag, String msg, Throwable t);
    void info(String tag, String msg, Throwable t);
    void verbose(Object instance, String msg);
    void verbose(String tag, String msg);
    void debug(String tag, String msg);
    void warning(Object instance, String msg, Throwable t);
    void error(Object instance, String msg, Throwable t);
    void info(Object instance, String msg, Throwable t);
    void verbose(String tag, String msg, Throwable t);
    void debug(String tag, String msg, Throwable t);
    void warning(String tag, String msg);
    void error(String tag, String msg);
}
