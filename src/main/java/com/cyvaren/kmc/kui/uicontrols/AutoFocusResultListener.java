package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told when an auto-focus run of the capture view ends.
 */
public interface AutoFocusResultListener {
    void onAutoFocus(AutoFocusResultEvent event);
}
