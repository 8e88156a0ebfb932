package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * A new roll offset in degrees.
 */
public final class OffsetChangedEvent
{
    public final double offset;

    public OffsetChangedEvent(final double offset)
    {
        this.offset = offset;
    }
}
