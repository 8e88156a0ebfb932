package com.cyvaren.mobile.sdk._internal.view;

import android.view.View;

/**
 * Redraws a view at a fixed interval until stopped.
 */
public interface FrameScheduler {
    void startInvalidating(View view, long intervalMs);

    void stop();
}
