/*
 * Fills the dependency fields of an existing PassportCaptureExperience. Each injectMembers call
 * takes one value from each of three providers, passes the capture controller and overlay view to
 * the base class's static inject helpers, and then sets the passport detector adapter itself.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.mobile.sdk._internal.capture.CaptureController;

import com.cyvaren.mobile.sdk.detection.PassportDetectorAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The class that provides dependencies for {@link PassportCaptureExperience}
 */

public final class PassportCaptureExperience_MembersInjector implements MembersInjector<PassportCaptureExperience> {
	
	private final Provider<PassportDetectorAdapter> adapter;
	private final Provider<CaptureController> captureController;
	private final Provider<IDocumentBaseOverlayView> overlayViewInternal;

	/**
	 * Only stores the providers; nothing is fetched until injectMembers runs, so each call gets
	 * whatever its provider returns then.
	 */
	public PassportCaptureExperience_MembersInjector(Provider<CaptureController> captureController, Provider<IDocumentBaseOverlayView> overlayViewInternal, Provider<PassportDetectorAdapter> adapter) {
		this.captureController = captureController;
		this.overlayViewInternal = overlayViewInternal;
		this.adapter = adapter;
	}

	public static MembersInjector<PassportCaptureExperience> create(Provider<CaptureController> captureController, Provider<IDocumentBaseOverlayView> overlayViewInternal, Provider<PassportDetectorAdapter> adapter) {
		return new PassportCaptureExperience_MembersInjector(captureController, overlayViewInternal, adapter);
	}

	@Override
	public void injectMembers(PassportCaptureExperience instance) {
		// Base-class members are set first, then the passport-specific adapter.
		DocumentBaseCaptureExperience_MembersInjector.inject_captureController(instance, captureController.get());
		DocumentBaseCaptureExperience_MembersInjector.inject_overlayViewInternal(instance, overlayViewInternal.get());
		inject_adapter(instance, adapter.get());
	}

	/**
	 * Writes the field directly, so adapter must be visible within this package.
	 */
	public static void inject_adapter(PassportCaptureExperience instance, PassportDetectorAdapter adapter) {
		instance.adapter = adapter;
	}
}
