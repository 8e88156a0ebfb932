package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.android.abc.machine_vision.DocumentTracker;

/**
 * A camera frame that can be handed to the document tracker.
 */
public interface FrameSource {
    void applyTo(DocumentTracker tracker);
}
