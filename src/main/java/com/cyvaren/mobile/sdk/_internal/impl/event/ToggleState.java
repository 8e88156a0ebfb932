/*
 * Immutable holder of a single enabled flag, set at construction and read through isEnabled.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

public class ToggleState
{

    private final boolean enabled;

    public ToggleState(final boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
