package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * The device's tilt in whole degrees (pitch forward/backward, roll sideways).
 */
public class LevelnessEvent extends EventObject {
    private final int pitch;
    private final int roll;

    public LevelnessEvent(Object source, int pitch, int roll) {
        super(source);
        this.pitch = pitch;
        this.roll = roll;
    }

    public int getPitch() {
        return pitch;
    }

    public int getRoll() {
        return roll;
    }
}
