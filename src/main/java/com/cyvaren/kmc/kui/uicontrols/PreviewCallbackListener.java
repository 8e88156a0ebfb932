package com.cyvaren.kmc.kui.uicontrols;

/**
 * Receives each preview frame of the capture view.
 */
public interface PreviewCallbackListener {
    void onPreviewFrame(PreviewFrameEvent event);
}
