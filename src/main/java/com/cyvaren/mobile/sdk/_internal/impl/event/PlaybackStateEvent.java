package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * Whether the live sensors are in use (false while a recorded video plays).
 */
public final class PlaybackStateEvent
{
    public final boolean enabled;

    public PlaybackStateEvent(final boolean enabled)
    {
        this.enabled = enabled;
    }
}
