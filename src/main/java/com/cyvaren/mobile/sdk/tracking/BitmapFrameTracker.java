/*
 * Adapts a bitmap frame to FrameSource: applyTo passes the bitmap held by the BitmapFrame
 * superclass to the tracker's image-frame grab call.
 */
package com.cyvaren.mobile.sdk.tracking;

import android.graphics.Bitmap;

import com.cyvaren.android.abc.machine_vision.DocumentTracker;
import com.cyvaren.mobile.sdk._internal.impl.detection.BitmapFrame;

public class BitmapFrameTracker extends BitmapFrame implements FrameSource {

    public BitmapFrameTracker(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void applyTo(DocumentTracker tracker) {
        tracker.grabImageFrame(_bitmap);
    }
}
