/*
 * The static type of the second argument picks the injectDependency overload, and so the field it
 * fills, at compile time. A value typed as more than one of these interfaces needs a cast to
 * choose one. Each call replaces the field and only counts before the overlay's first attach.
 */
package com.cyvaren.mobile.sdk._internal.impl.view;

import com.cyvaren.mobile.sdk._internal.view.CaptureAnimationOverlay;
import com.cyvaren.mobile.sdk._internal.view.CaptureGuidanceOverlay;
import com.cyvaren.mobile.sdk._internal.view.CaptureIndicatorOverlay;
import com.cyvaren.mobile.sdk._internal.view.DebugOverlay;
import com.cyvaren.mobile.sdk._internal.view.DocumentFrameOverlay;
import com.cyvaren.mobile.sdk._internal.view.MessageOverlay;

/**
 * Sets one part of an overlay, chosen by the part's type; the overlays' factories call these.
 */
public final class OverlayViewInjector {

    private OverlayViewInjector() {
    }

    public static void injectDependency(OverlayViewBase instance, DocumentFrameOverlay frame) {
        instance._documentOverlayFrameView = frame;
    }

    public static void injectDependency(OverlayViewBase instance, CaptureGuidanceOverlay guidance) {
        instance._guidanceView = guidance;
    }

    public static void injectDependency(OverlayViewBase instance, CaptureAnimationOverlay animation) {
        instance._circleAnimationView = animation;
    }

    public static void injectDependency(OverlayViewBase instance, MessageOverlay messages) {
        instance._messageView = messages;
    }

    public static void injectDependency(OverlayViewBase instance, CaptureIndicatorOverlay indicator) {
        instance._capturedImageView = indicator;
    }

    public static void injectDependency(OverlayViewBase instance, DebugOverlay debug) {
        instance._debugView = debug;
    }
}
