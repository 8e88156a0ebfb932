package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * The display's rotation, one of the android.view.Surface.ROTATION_* values.
 */
public final class DisplayRotationEvent
{
    public final int rotation;

    public DisplayRotationEvent(final int rotation)
    {
        this.rotation = rotation;
    }
}
