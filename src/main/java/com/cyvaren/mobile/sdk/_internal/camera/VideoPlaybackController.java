package com.cyvaren.mobile.sdk._internal.camera;

/**
 * Plays a recorded capture session back as if it came from the camera.
 */
public interface VideoPlaybackController {
    void play(long millis);

    void stop();

    void seekTo(long millis, int cycle);

    void setAutoFocusListener(AutoFocusListener l);

    void setAutoFocusMoveListener(AutoFocusMoveListener l);
}
