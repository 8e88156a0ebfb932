package com.cyvaren.mobile.sdk._internal.camera;

/**
 * Told when an auto-focus run ends and whether it succeeded.
 */
public interface AutoFocusListener {
    void onAutoFocus(boolean success);
}
