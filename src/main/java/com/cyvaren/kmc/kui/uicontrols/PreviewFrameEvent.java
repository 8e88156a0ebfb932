package com.cyvaren.kmc.kui.uicontrols;

import android.graphics.Bitmap;

import com.cyvaren.mobile.sdk._internal.impl.event.RealtimeVideoEvent;

import java.util.EventObject;

/**
 * One camera preview frame as the public preview listeners get it: the raw NV21 bytes, size and
 * rotation, and the frame as a bitmap turned to landscape.
 */
public class PreviewFrameEvent extends EventObject {
    private final RealtimeVideoEvent event;

    public PreviewFrameEvent(Object source, RealtimeVideoEvent event) {
        super(source);
        this.event = event;
    }

    public byte[] getData() {
        return event.frame.imageData;
    }

    public int getWidth() {
        return event.frame.width;
    }

    public int getHeight() {
        return event.frame.height;
    }

    /** Degrees the frame must be turned to be upright. */
    public int getRotation() {
        return event.frame.rotation;
    }

    /** Degrees the frame is turned by to lie in landscape: 0 or 90. */
    public int getRotationLandscape() {
        return event.frame.rotation % 180 == 0 ? 0 : 90;
    }

    /** The frame as a bitmap turned by getRotationLandscape(). */
    public Bitmap getBitmapLandscape() {
        return Utility.imageDataToBitmap(getData(), getWidth(), getHeight(), android.graphics.ImageFormat.NV21, getRotationLandscape());
    }
}
