/*
 * Forwards the stability value of each StabilityState bus event to one client
 * StabilityDelayListener, wrapped in a StabilityDelayEvent whose source is this dispatcher.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.kmc.kui.uicontrols.StabilityDelayEvent;
import com.cyvaren.kmc.kui.uicontrols.StabilityDelayListener;

public final class StabilityDelayDispatcher extends ListenerWrapper<StabilityDelayListener>
{

    public StabilityDelayDispatcher(final StabilityDelayListener listener)
    {
        super(listener, StabilityDelayListener.class);
    }

    @com.squareup.otto.Subscribe
    public void onStabilityDelay(final StabilityState state)
    {
        // Any exception from client code is logged here instead of being thrown into the bus.
        try
        {
            listener.onStabilityDelay(new StabilityDelayEvent(StabilityDelayDispatcher.this, state.stability));
        }
        catch (final Exception e)
        {
            logException(e);
        }
    }

}
