/*
 * Completes a DocumentCaptureExperience by supplying its capture controller, internal overlay view
 * and document detector adapter. The first two belong to the base experience and are written
 * through DocumentBaseCaptureExperience_MembersInjector's static methods, so that logic exists in
 * one place. Only the adapter is set here, directly on the experience's adapter field.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.mobile.sdk._internal.capture.CaptureController;
import com.cyvaren.mobile.sdk.detection.DocumentDetectorAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentCaptureExperience_MembersInjector implements MembersInjector<DocumentCaptureExperience> {
    private final Provider<CaptureController> captureControllerProvider;
    private final Provider<IDocumentBaseOverlayView> overlayViewProvider;
    private final Provider<DocumentDetectorAdapter> adapterProvider;

    public DocumentCaptureExperience_MembersInjector(
            Provider<CaptureController> captureControllerProvider,
            Provider<IDocumentBaseOverlayView> overlayViewProvider,
            Provider<DocumentDetectorAdapter> adapterProvider) {
        this.captureControllerProvider = captureControllerProvider;
        this.overlayViewProvider = overlayViewProvider;
        this.adapterProvider = adapterProvider;
    }

    public static MembersInjector<DocumentCaptureExperience> create(
            Provider<CaptureController> captureControllerProvider,
            Provider<IDocumentBaseOverlayView> overlayViewProvider,
            Provider<DocumentDetectorAdapter> adapterProvider) {
        return new DocumentCaptureExperience_MembersInjector(captureControllerProvider, overlayViewProvider, adapterProvider);
    }

    /**
     * Assigns straight to the experience's adapter field, which therefore has to remain accessible
     * from this package.
     */
    public static void inject_adapter(DocumentCaptureExperience documentCaptureExperience, DocumentDetectorAdapter documentDetectorAdapter) {
        documentCaptureExperience.adapter = documentDetectorAdapter;
    }

    /**
     * The base members are filled before the adapter, and each provider is queried once per call;
     * a failing provider leaves the members after it unset.
     */
    public void injectMembers(DocumentCaptureExperience documentCaptureExperience) {
        DocumentBaseCaptureExperience_MembersInjector.inject_captureController(documentCaptureExperience, this.captureControllerProvider.get());
        DocumentBaseCaptureExperience_MembersInjector.inject_overlayViewInternal(documentCaptureExperience, this.overlayViewProvider.get());
        inject_adapter(documentCaptureExperience, this.adapterProvider.get());
    }
}
