/*
 * Immutable event holding one integer stability value. toString appends the value to the class
 * name after a separator taken from NativeBridge.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import app.strings.NativeBridge;

public final class StabilityState
{
    public final int stability;

    public StabilityState(final int stability)
    {
        this.stability = stability;
    }

    @Override
    public String toString()
    {
        return StabilityState.class.getSimpleName() + NativeBridge.getString(11894) + this.stability;
    }
}
