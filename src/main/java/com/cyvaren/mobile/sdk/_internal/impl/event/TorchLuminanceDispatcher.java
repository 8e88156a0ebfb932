/*
 * Copies the average luminance, maximum luminance and threshold from each TorchLuminanceState bus
 * event into a TorchLuminanceEvent for one client TorchLuminanceListener.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.kmc.kui.uicontrols.TorchLuminanceEvent;
import com.cyvaren.kmc.kui.uicontrols.TorchLuminanceListener;

public final class TorchLuminanceDispatcher extends ListenerWrapper<TorchLuminanceListener>
{
    public TorchLuminanceDispatcher(final TorchLuminanceListener listener)
    {
        super(listener, TorchLuminanceListener.class);
    }

    @com.squareup.otto.Subscribe
    public void onTorchLuminance(final TorchLuminanceState state)
    {
        // Listener exceptions are logged and swallowed here, so they do not escape into the bus
        // delivery.
        try
        {
            listener.onTorchLuminance(new TorchLuminanceEvent(TorchLuminanceDispatcher.this, state.averageLuminance, state.maxLuminance,
                            state.threshold));
        }
        catch (final Exception e)
        {
            logException(e);
        }
    }
}
