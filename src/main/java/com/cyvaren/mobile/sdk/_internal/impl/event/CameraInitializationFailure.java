/*
 * Immutable wrapper around an exception. The constructor throws NullPointerException on null, so
 * getCause never returns null.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

public final class CameraInitializationFailure {

    private final Exception cause;

    public CameraInitializationFailure(final Exception exception) {
        if (exception == null) {
            throw new NullPointerException();
        }
        this.cause = exception;
    }

    public Exception getCause() {
        return this.cause;
    }

}
