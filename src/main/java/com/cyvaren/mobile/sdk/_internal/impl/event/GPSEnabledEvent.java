package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * Whether location updates are on.
 */
public final class GPSEnabledEvent
{
    public final boolean enabled;

    public GPSEnabledEvent(final boolean enabled)
    {
        this.enabled = enabled;
    }
}
