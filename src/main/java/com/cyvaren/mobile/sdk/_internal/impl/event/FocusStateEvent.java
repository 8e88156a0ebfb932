/*
 * Immutable event carrying a single focused flag that is set at construction.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

public final class FocusStateEvent
{

    public final boolean focused;

    public FocusStateEvent(final boolean focused)
    {
        this.focused = focused;
    }
}
