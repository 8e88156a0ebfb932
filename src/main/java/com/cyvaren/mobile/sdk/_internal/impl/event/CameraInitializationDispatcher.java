/*
 * Forwards each CameraInitializationEvent from the Otto bus to one client
 * CameraInitializationListener. The same event object is passed through unchanged.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.kmc.kui.uicontrols.CameraInitializationEvent;
import com.cyvaren.kmc.kui.uicontrols.CameraInitializationListener;

public final class CameraInitializationDispatcher extends ListenerWrapper<CameraInitializationListener>
{
    public CameraInitializationDispatcher(final CameraInitializationListener listener)
    {
        super(listener, CameraInitializationListener.class);
    }

    @com.squareup.otto.Subscribe
    public void onCameraInitialized(final CameraInitializationEvent event)
    {
        // Wrap the exceptions to prevent exceptions in client code to interrupt the event bus
        try
        {
            listener.onCameraInitialized(event);
        }
        catch (final Exception e)
        {
            // Only Exception is caught here, so an Error thrown by the listener still propagates.
            // For caught exceptions, logException records the message and the exception through
            // Logger.
            logException(e);
        }
    }
}
