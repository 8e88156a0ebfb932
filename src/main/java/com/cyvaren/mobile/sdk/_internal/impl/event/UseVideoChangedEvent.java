package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * Tells whether images are taken from the video preview.
 */
public final class UseVideoChangedEvent
{
    public final boolean useVideo;

    public UseVideoChangedEvent(final boolean useVideo)
    {
        this.useVideo = useVideo;
    }
}
