/*
 * Completes a FixedAspectRatioCaptureExperience with a capture controller, internal overlay view
 * and FixedAspectRatioAdapter. It takes the same route as the document experience injector. The
 * two base members go through DocumentBaseCaptureExperience_MembersInjector's static setters, and
 * only the adapter, here the fixed-aspect-ratio kind, is assigned by this class.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.mobile.sdk._internal.capture.CaptureController;
import com.cyvaren.mobile.sdk.detection.FixedAspectRatioAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FixedAspectRatioCaptureExperience_MembersInjector implements MembersInjector<FixedAspectRatioCaptureExperience> {
    private final Provider<CaptureController> captureControllerProvider;
    private final Provider<IDocumentBaseOverlayView> overlayViewProvider;
    /**
     * Supplies the fixed-aspect-ratio adapter; this is the one provider whose type differs from
     * the document experience injector.
     */
    private final Provider<FixedAspectRatioAdapter> adapterProvider;

    public FixedAspectRatioCaptureExperience_MembersInjector(
            Provider<CaptureController> captureControllerProvider,
            Provider<IDocumentBaseOverlayView> overlayViewProvider,
            Provider<FixedAspectRatioAdapter> adapterProvider) {
        this.captureControllerProvider = captureControllerProvider;
        this.overlayViewProvider = overlayViewProvider;
        this.adapterProvider = adapterProvider;
    }

    public static MembersInjector<FixedAspectRatioCaptureExperience> create(
            Provider<CaptureController> captureControllerProvider,
            Provider<IDocumentBaseOverlayView> overlayViewProvider,
            Provider<FixedAspectRatioAdapter> adapterProvider) {
        return new FixedAspectRatioCaptureExperience_MembersInjector(captureControllerProvider, overlayViewProvider, adapterProvider);
    }

    /**
     * Direct field write, so the experience's adapter field must be reachable from this package.
     */
    public static void inject_adapter(FixedAspectRatioCaptureExperience fixedAspectRatioCaptureExperience, FixedAspectRatioAdapter fixedAspectRatioAdapter) {
        fixedAspectRatioCaptureExperience.adapter = fixedAspectRatioAdapter;
    }

    /**
     * Sets the controller, then the overlay view, then the adapter, each from one get() call; if a
     * provider throws, the members after it stay unset.
     */
    public void injectMembers(FixedAspectRatioCaptureExperience fixedAspectRatioCaptureExperience) {
        DocumentBaseCaptureExperience_MembersInjector.inject_captureController(fixedAspectRatioCaptureExperience, captureControllerProvider.get());
        DocumentBaseCaptureExperience_MembersInjector.inject_overlayViewInternal(fixedAspectRatioCaptureExperience, overlayViewProvider.get());
        inject_adapter(fixedAspectRatioCaptureExperience, adapterProvider.get());
    }
}
