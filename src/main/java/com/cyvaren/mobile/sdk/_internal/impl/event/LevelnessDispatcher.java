/*
 * Converts internal LevelChangedEvent bus events into public LevelnessEvent objects for one client
 * LevelnessListener.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.kmc.kui.uicontrols.LevelnessEvent;
import com.cyvaren.kmc.kui.uicontrols.LevelnessListener;

public final class LevelnessDispatcher extends ListenerWrapper<LevelnessListener>
{

    public LevelnessDispatcher(final LevelnessListener listener)
    {
        super(listener, LevelnessListener.class);
    }

    @com.squareup.otto.Subscribe
    public void onLevelnessChanged(final LevelChangedEvent event)
    {
        try
        {
            // The (int) casts drop any fractional part toward zero. For example, a pitch of 12.9
            // reaches the listener as 12, and a roll of -3.7 reaches it as -3.
            listener.onLevelness(new LevelnessEvent(LevelnessDispatcher.this, (int) event.pitch, (int) event.roll));
        }
        catch (final Exception e)
        {
            logException(e);
        }
    }

}
