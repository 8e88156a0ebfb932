package com.cyvaren.mobile.sdk._internal.impl.event;

import android.graphics.Bitmap;

import com.cyvaren.mobile.sdk._internal.impl.PreviewState;

/**
 * A still picture from the camera, stamped with the device state like a preview frame.
 */
public final class StillImageReadyEvent
{
    public final Bitmap bitmap;
    public final PreviewState state;

    public StillImageReadyEvent(final Bitmap bitmap, final PreviewState state)
    {
        this.bitmap = bitmap;
        this.state = state;
    }
}
