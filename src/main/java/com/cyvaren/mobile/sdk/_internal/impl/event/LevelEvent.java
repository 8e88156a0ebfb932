/*
 * Immutable event carrying one integer level that is fixed at construction.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

public final class LevelEvent
{

    public final int level;

    public LevelEvent(final int level)
    {
        this.level = level;
    }
}
