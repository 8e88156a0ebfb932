/*
 * Declares a callback that receives each preview frame as a PreviewImageReadyBusEvent.
 */
package com.cyvaren.mobile.sdk._internal.camera;

import com.cyvaren.mobile.sdk._internal.impl.event.PreviewImageReadyBusEvent;

/**
 * Receives each preview frame.
 */
public interface PreviewFrameListener {
    void onPreviewFrame(PreviewImageReadyBusEvent e);
}
