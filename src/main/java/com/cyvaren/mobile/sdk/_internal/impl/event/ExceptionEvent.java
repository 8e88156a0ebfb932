package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * An exception raised by a bus subscriber, posted so that it is thrown again on the bus.
 */
public final class ExceptionEvent {
    public final RuntimeException exception;

    public ExceptionEvent(RuntimeException exception) {
        this.exception = exception;
    }
}
