/*
 * Each static setter writes its argument into one protected part field, with no null check. It
 * must run before the overlay's first attach, because parts become children only then.
 * injectPresenter fills the capture-animation slot, injectSettings the debug slot and
 * injectFeedback the captured-image indicator slot, so each argument type must be assignable to
 * that slot's interface.
 */
package com.cyvaren.mobile.sdk._internal.impl.view;

import com.cyvaren.mobile.sdk._internal.view.OverlayFeedback;
import com.cyvaren.mobile.sdk._internal.view.OverlayFrame;
import com.cyvaren.mobile.sdk._internal.view.OverlayGuidance;
import com.cyvaren.mobile.sdk._internal.view.OverlayMessages;
import com.cyvaren.mobile.sdk._internal.view.OverlayPresenter;
import com.cyvaren.mobile.sdk._internal.view.OverlaySettings;

/**
 * Sets the six parts of an overlay; the overlays' members injectors call these.
 */
public final class OverlayViewBaseInjector {

    private OverlayViewBaseInjector() {
    }

    public static void injectPresenter(OverlayViewBase instance, OverlayPresenter presenter) {
        instance._circleAnimationView = presenter;
    }

    public static void injectSettings(OverlayViewBase instance, OverlaySettings settings) {
        instance._debugView = settings;
    }

    public static void injectFrame(OverlayViewBase instance, OverlayFrame frame) {
        instance._documentOverlayFrameView = frame;
    }

    public static void injectGuidance(OverlayViewBase instance, OverlayGuidance guidance) {
        instance._guidanceView = guidance;
    }

    public static void injectFeedback(OverlayViewBase instance, OverlayFeedback feedback) {
        instance._capturedImageView = feedback;
    }

    public static void injectMessages(OverlayViewBase instance, OverlayMessages messages) {
        instance._messageView = messages;
    }
}
