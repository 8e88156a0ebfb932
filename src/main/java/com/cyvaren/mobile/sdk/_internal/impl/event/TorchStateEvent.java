/*
 * Immutable event carrying one on flag. toString appends the flag to the class name after a
 * separator taken from NativeBridge.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import app.strings.NativeBridge;

public final class TorchStateEvent
{

    public final boolean on;

    public TorchStateEvent(final boolean on)
    {
        this.on = on;
    }

    @Override
    public String toString()
    {
        return TorchStateEvent.class.getSimpleName() + NativeBridge.getString(12802) + this.on;
    }

}
