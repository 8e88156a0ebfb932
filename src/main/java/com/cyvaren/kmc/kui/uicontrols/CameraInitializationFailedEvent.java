package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * The capture view's camera could not be opened; the cause says why.
 */
public class CameraInitializationFailedEvent extends EventObject {
    private final Exception cause;

    public CameraInitializationFailedEvent(Object source, Exception cause) {
        super(source);
        this.cause = cause;
    }

    public Exception getCause() {
        return cause;
    }
}
