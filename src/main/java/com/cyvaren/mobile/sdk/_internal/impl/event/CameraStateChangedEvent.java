/*
 * Camera event that adds an enabled flag to the inherited camera parameters and timestamp. All
 * three values are fixed at construction.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.mobile.sdk._internal.camera.CameraParameters;

public final class CameraStateChangedEvent extends CameraEvent
{

    public final boolean enabled;

    public CameraStateChangedEvent(final CameraParameters camera, final long timestamp, final boolean enabled)
    {
        super(camera, timestamp);
        this.enabled = enabled;
    }
}
