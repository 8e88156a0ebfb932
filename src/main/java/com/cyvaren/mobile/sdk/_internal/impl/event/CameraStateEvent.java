/*
 * Immutable event carrying a CameraDevice reference. toString appends the device's own string
 * form, or "null" when there is none, after a separator taken from NativeBridge.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.mobile.sdk._internal.camera.CameraDevice;

import app.strings.NativeBridge;

public final class CameraStateEvent
{

    public final CameraDevice camera;

    public CameraStateEvent(final CameraDevice camera)
    {
        this.camera = camera;
    }

    @Override
    public String toString()
    {
        return CameraStateEvent.class.getSimpleName() + NativeBridge.getString(12451) + this.camera;
    }
}
