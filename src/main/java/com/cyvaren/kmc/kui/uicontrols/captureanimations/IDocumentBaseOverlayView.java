package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.mobile.sdk._internal.view.IOverlayView;

/**
 * The overlay a document capture experience puts over its capture view.
 */
public interface IDocumentBaseOverlayView extends IOverlayView {
}
