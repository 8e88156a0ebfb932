package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told when page detection on the preview finds a page or loses it.
 */
public interface PageDetectionListener {
    void pageDetected(PageDetectionEvent event);
}
