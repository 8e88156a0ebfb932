/*
 * Camera event that adds an exception to the camera parameters and timestamp it inherits from
 * CameraEvent. The error is stored exactly as passed.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.mobile.sdk._internal.camera.CameraParameters;

public final class CameraErrorEvent extends CameraEvent
{

    public final Exception error;

    public CameraErrorEvent(final CameraParameters camera, final long timestamp, final Exception error)
    {
        super(camera, timestamp);
        this.error = error;
    }
}
