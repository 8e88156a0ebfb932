package com.cyvaren.mobile.sdk._internal.camera;

/**
 * Records a capture session (video and events) for later playback.
 */
public interface VideoRecordingControl {
    void start();

    void stop();

    void setAutoFocusListener(AutoFocusListener l);

    void setAutoFocusMoveListener(AutoFocusMoveListener l);
}
