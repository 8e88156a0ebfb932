/*
 * Adapts a raw byte frame to FrameSource: applyTo passes the data, format, width and height stored
 * by the ByteFrame superclass to the tracker's video-frame grab call.
 */
package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.android.abc.machine_vision.DocumentTracker;
import com.cyvaren.mobile.sdk._internal.impl.detection.ByteFrame;

public class ByteFrameTracker extends ByteFrame implements FrameSource {

    public ByteFrameTracker(byte[] data, int format, int width, int height) {
        super(data, format, width, height);
    }

    @Override
    public void applyTo(DocumentTracker tracker) {
        tracker.grabVideoFrame(_data, _format, _width, _height);
    }
}
