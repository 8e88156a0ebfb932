package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.kmc.kui.uicontrols.AutoFocusResultEvent;
import com.cyvaren.kmc.kui.uicontrols.AutoFocusResultListener;

/**
 * Turns focus states into listener calls only on change, starting from an assumed unfocused state.
 */
public final class AutoFocusResultDispatcher extends ListenerWrapper<AutoFocusResultListener>
{

    /**
     * Starts false to match the initial dispatch in the constructor, so a first unfocused event is
     * not repeated.
     */
    private boolean lastFocused = false;

    public AutoFocusResultDispatcher(final AutoFocusResultListener listener)
    {
        super(listener, AutoFocusResultListener.class);

        // Dispatch the initial state of focused as false to indicate unfocused state.
        listener.onAutoFocus(new AutoFocusResultEvent(AutoFocusResultDispatcher.this, false));
    }

    @com.squareup.otto.Subscribe
    public void onFocusStateChanged(final AutoFocusStateEvent event)
    {
        // Ignore if there is no state change.
        if (this.lastFocused == event.focused)
        {
            return;
        }

        // Wrap the exceptions to prevent exceptions in client code to interrupt the event bus
        try
        {
            listener.onAutoFocus(new AutoFocusResultEvent(AutoFocusResultDispatcher.this, event.focused));
        }
        catch (final Exception e)
        {
            logException(e);
        }
        finally
        {
            // Updated even when the listener throws, so a failed delivery is not sent again for
            // the same state.
            this.lastFocused = event.focused;
        }
    }
}
