/*
 * Wraps each RealtimeVideoEvent from the bus in a PreviewFrameEvent whose source is this
 * dispatcher, and hands it to one client PreviewCallbackListener.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.kmc.kui.uicontrols.PreviewCallbackListener;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;

public final class PreviewFrameDispatcher extends ListenerWrapper<PreviewCallbackListener>
{

    public PreviewFrameDispatcher(final PreviewCallbackListener listener)
    {
        super(listener, PreviewCallbackListener.class);
    }

    @com.squareup.otto.Subscribe
    public void onPreviewFrame(final RealtimeVideoEvent event)
    {
        // Exceptions from the listener are logged and swallowed, so they never reach the bus.
        try
        {
            listener.onPreviewFrame(new PreviewFrameEvent(PreviewFrameDispatcher.this, event));
        }
        catch (final Exception e)
        {
            logException(e);
        }
    }

}
