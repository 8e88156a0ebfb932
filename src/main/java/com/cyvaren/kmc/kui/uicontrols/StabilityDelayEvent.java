/*
 * Immutable event holding one stability value; the constructor stores it as given without checking
 * the 0..100 range.
 */
package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * How steady the device has been held (0..100).
 */
public class StabilityDelayEvent extends EventObject {
    private final int stability;

    public StabilityDelayEvent(Object source, int stability) {
        super(source);
        this.stability = stability;
    }

    public int getStability() {
        return stability;
    }
}
