package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * An auto-focus run of the capture view's camera ended; focused tells whether it succeeded.
 */
public class AutoFocusResultEvent extends EventObject {
    private final boolean focused;

    public AutoFocusResultEvent(Object source, boolean focused) {
        super(source);
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }
}
