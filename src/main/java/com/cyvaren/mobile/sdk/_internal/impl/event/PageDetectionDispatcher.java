/*
 * Converts PageDetectionState bus events into PageDetectionEvent objects, which carry the detected
 * flag and the bounds, for one client PageDetectionListener.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.kmc.kui.uicontrols.PageDetectionEvent;
import com.cyvaren.kmc.kui.uicontrols.PageDetectionListener;

public final class PageDetectionDispatcher extends ListenerWrapper<PageDetectionListener>
{

    public PageDetectionDispatcher(final PageDetectionListener listener)
    {
        super(listener, PageDetectionListener.class);
    }

    @com.squareup.otto.Subscribe
    public void onPageDetected(final PageDetectionState state)
    {
        try
        {

            // States whose notifyListener is false are dropped silently, so the listener sees only
            // the states marked for notification.
            if (state.notifyListener)
                listener
                        .pageDetected(new PageDetectionEvent(PageDetectionDispatcher.this, state.pageDetected, state.bounds));

        }
        catch (final Exception e)
        {
            logException(e);
        }
    }
}
