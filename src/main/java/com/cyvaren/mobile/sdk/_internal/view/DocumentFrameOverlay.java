package com.cyvaren.mobile.sdk._internal.view;

import android.view.View;

/**
 * Overlay part that draws the guidance frame the document should fill.
 */
public interface DocumentFrameOverlay {
    View getView();

    void setGuidanceFrameColor(int color);

    /** The frame's shape: its long side over its short side. */
    void setAspectRatio(double aspectRatio);
}
