/*
 * Immutable event carrying a single focused flag. toString appends the flag to the class's simple
 * name, after a separator taken from NativeBridge.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import app.strings.NativeBridge;

public final class AutoFocusStateEvent
{

    public final boolean focused;

    public AutoFocusStateEvent(final boolean focused)
    {
        this.focused = focused;
    }

    @Override
    public String toString()
    {
        return AutoFocusStateEvent.class.getSimpleName() + NativeBridge.getString(12415) + this.focused;
    }
}
