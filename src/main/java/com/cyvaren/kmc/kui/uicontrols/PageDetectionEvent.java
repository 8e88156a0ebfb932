/*
 * Holds a page-detection outcome and the page's bounding tetragon, both fixed at construction;
 * getBounds returns the stored tetragon itself, not a copy, so changes to it show in the event.
 */
package com.cyvaren.kmc.kui.uicontrols;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

import java.util.EventObject;

/**
 * Whether a page was found in the preview, and where.
 */
public class PageDetectionEvent extends EventObject {
    private final boolean pageDetected;
    private final BoundingTetragon bounds;

    public PageDetectionEvent(Object source, boolean pageDetected, BoundingTetragon bounds) {
        super(source);
        this.pageDetected = pageDetected;
        this.bounds = bounds;
    }

    public boolean isPageDetected() {
        return pageDetected;
    }

    public BoundingTetragon getBounds() {
        return bounds;
    }
}
