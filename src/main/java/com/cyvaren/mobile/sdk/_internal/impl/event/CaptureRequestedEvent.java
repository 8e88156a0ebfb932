package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * Asks for one image. With closeCamera set, the camera is closed first and the image is taken
 * from the next frame.
 */
public final class CaptureRequestedEvent
{
    public final boolean closeCamera;

    public CaptureRequestedEvent(final boolean closeCamera)
    {
        this.closeCamera = closeCamera;
    }
}
