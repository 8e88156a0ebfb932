/*
 * Immutable event stamped with the wall-clock time in milliseconds at construction, plus an
 * enabled flag that defaults to false. toString shows the timestamp but not the flag.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import app.strings.NativeBridge;

public final class TimestampedEvent
{
    public final long timestamp = System.currentTimeMillis();

    public final boolean enabled;

    public TimestampedEvent()
    {
        this(false);
    }

    public TimestampedEvent(final boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public String toString()
    {
        return TimestampedEvent.class.getSimpleName() + NativeBridge.getString(13522) + this.timestamp;
    }

}
