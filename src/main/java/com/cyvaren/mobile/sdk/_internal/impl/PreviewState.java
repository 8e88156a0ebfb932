package com.cyvaren.mobile.sdk._internal.impl;

/**
 * The device state stamped onto a preview frame: the last focus result, whether the frame was
 * taken while a focus run was under way (blocked: it is not kept for capture), and its pitch and
 * roll in degrees.
 */
public final class PreviewState {
    public final boolean stable;
    public final boolean blocked;
    public final float pitch;
    public final float roll;

    public PreviewState(boolean stable, boolean blocked, float pitch, float roll) {
        this.stable = stable;
        this.blocked = blocked;
        this.pitch = pitch;
        this.roll = roll;
    }
}
