package com.cyvaren.mobile.sdk._internal.impl.event;

import android.graphics.Bitmap;

/**
 * An image taken for a capture request.
 */
public final class ImageCapturedBusEvent
{
    public final Bitmap bitmap;

    public ImageCapturedBusEvent(final Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }
}
