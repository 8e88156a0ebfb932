package com.cyvaren.mobile.sdk._internal.camera;

import com.cyvaren.kmc.kui.uicontrols.PreviewCallbackListener;

/**
 * A camera view that hands its preview frames to registered listeners.
 */
public interface PreviewSource {
    void addPreviewCallbackListener(PreviewCallbackListener listener);

    void removePreviewCallbackListener(PreviewCallbackListener listener);
}
