/*
 * Base immutable event that pairs camera parameters with a timestamp. The error and state-change
 * subclasses each add one more field.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.mobile.sdk._internal.camera.CameraParameters;

public class CameraEvent
{

    public final long timestamp;

    public final CameraParameters camera;

    public CameraEvent(final CameraParameters camera, final long timestamp)
    {
        this.timestamp = timestamp;
        this.camera = camera;
    }

}
