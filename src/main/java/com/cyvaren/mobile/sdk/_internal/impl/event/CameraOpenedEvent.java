/*
 * Immutable event holding an AutoFocusListener reference, which is null when the no-argument
 * constructor is used. toString reports only the class name and never the camera.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.mobile.sdk._internal.camera.AutoFocusListener;

public final class CameraOpenedEvent
{

    public final AutoFocusListener camera;

    public CameraOpenedEvent()
    {
        this.camera = null;
    }

    public CameraOpenedEvent(final AutoFocusListener cameraContainer)
    {
        this.camera = cameraContainer;
    }

    @Override
    public String toString()
    {
        return CameraOpenedEvent.class.getSimpleName();
    }
}
