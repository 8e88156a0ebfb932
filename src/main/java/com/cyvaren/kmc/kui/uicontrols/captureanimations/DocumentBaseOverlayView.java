package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.impl.view.OverlayViewBase;

/**
 * The document capture overlay built from the six injected parts.
 */
public class DocumentBaseOverlayView extends OverlayViewBase {

    public DocumentBaseOverlayView(Context context) {
        super(context);
    }
}
