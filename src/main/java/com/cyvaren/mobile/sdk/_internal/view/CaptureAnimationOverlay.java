package com.cyvaren.mobile.sdk._internal.view;

import android.view.View;

/**
 * Overlay part that animates while a picture is being taken.
 */
public interface CaptureAnimationOverlay {
    View getView();

    void startAnimation();

    void stopAnimation();
}
