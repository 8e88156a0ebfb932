package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * A log line posted on the bus, written out by LogEventSubscriber.
 */
public final class LogEvent
{
    public enum Level
    {
        DEBUG, INFO, ERROR
    }

    public final Level level;
    public final String tag;
    public final String message;
    public final Throwable throwable;

    public LogEvent(final Level level, final String tag, final String message, final Throwable throwable)
    {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
    }
}
