package com.cyvaren.mobile.sdk._internal.view;

import android.view.View;

import com.cyvaren.mobile.sdk._internal.capture.FrameBounds;

/**
 * Overlay part that outlines the document found in the latest preview frame.
 */
public interface CaptureGuidanceOverlay {
    View getView();

    void setDocumentBounds(FrameBounds bounds);
}
