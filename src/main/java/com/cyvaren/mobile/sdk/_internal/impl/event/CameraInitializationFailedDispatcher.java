/*
 * Translates internal CameraInitializationFailure bus events into public
 * CameraInitializationFailedEvent objects for one client listener. The dispatcher becomes the
 * event source and the failure's cause is carried along.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.kmc.kui.uicontrols.CameraInitializationFailedEvent;
import com.cyvaren.kmc.kui.uicontrols.CameraInitializationFailedListener;

public final class CameraInitializationFailedDispatcher extends ListenerWrapper<CameraInitializationFailedListener>
{
    public CameraInitializationFailedDispatcher(final CameraInitializationFailedListener listener)
    {
        super(listener, CameraInitializationFailedListener.class);
    }

    @com.squareup.otto.Subscribe
    public void onCameraInitializationFailed(final CameraInitializationFailure event)
    {
        // Exceptions from client code are caught and logged here, so a faulty listener never
        // throws back into the bus delivery.
        try
        {
            this.listener.onCameraInitializationFailed(new CameraInitializationFailedEvent(
                            CameraInitializationFailedDispatcher.this, event.getCause()));
        }
        catch (final Exception e)
        {
            logException(e);
        }
    }
}
