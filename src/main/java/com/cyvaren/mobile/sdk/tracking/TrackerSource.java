/*
 * Contract for trackers: track turns one FrameSource into a TrackedDocument and destroy frees the
 * tracker; it also holds two type-name constants.
 */
package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.android.abc.machine_vision.TrackedDocument;

public interface TrackerSource {
    static final String DOCUMENT_TYPE = "DOCUMENT";
    static final String FORCED_DOCUMENT = "FORCED_DOCUMENT";
    void destroy();
    TrackedDocument track(FrameSource frame);
}
