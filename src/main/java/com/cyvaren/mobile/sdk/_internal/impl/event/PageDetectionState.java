package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

/**
 * Page detection on the preview: whether it is switched on, whether a page was found and where,
 * and whether the client's PageDetectionListener is to hear of it.
 */
public final class PageDetectionState
{
    public final boolean enabled;
    public final boolean pageDetected;
    public final BoundingTetragon bounds;
    public final boolean notifyListener;

    public PageDetectionState(final boolean enabled, final boolean pageDetected, final BoundingTetragon bounds,
            final boolean notifyListener)
    {
        this.enabled = enabled;
        this.pageDetected = pageDetected;
        this.bounds = bounds;
        this.notifyListener = notifyListener;
    }
}
