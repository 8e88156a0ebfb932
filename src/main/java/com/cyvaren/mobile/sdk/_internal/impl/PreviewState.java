package com.cyvaren.mobile.sdk._internal.impl;

/**
 * The device state stamped onto a preview frame: whether it is steady (and whether that is known)
 * and its pitch and roll in degrees.
 */
public final class PreviewState {
    public final boolean stable;
    public final boolean stabilityKnown;
    public final float pitch;
    public final float roll;

    public PreviewState(boolean stable, boolean stabilityKnown, float pitch, float roll) {
        this.stable = stable;
        this.stabilityKnown = stabilityKnown;
        this.pitch = pitch;
        this.roll = roll;
    }
}
