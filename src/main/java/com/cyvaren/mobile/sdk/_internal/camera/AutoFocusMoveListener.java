package com.cyvaren.mobile.sdk._internal.camera;

/**
 * Told when continuous auto-focus starts or stops moving the lens.
 */
public interface AutoFocusMoveListener {
    void onAutoFocusMove(boolean moving);
}
