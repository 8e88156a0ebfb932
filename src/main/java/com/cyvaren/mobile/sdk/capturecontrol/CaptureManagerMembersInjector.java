/*
 * Sets CaptureManager's overlayView, captureState and glareRemover fields, either from stored
 * providers through injectMembers or directly through the static setters that
 * CaptureManagerFactory calls after construction.
 */
package com.cyvaren.mobile.sdk.capturecontrol;

import com.cyvaren.kmc.ken.engines.IGlareRemover;
import com.cyvaren.mobile.sdk._internal.capture.CaptureState;
import com.cyvaren.mobile.sdk._internal.impl.view.OverlayViewImpl;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CaptureManagerMembersInjector implements MembersInjector<CaptureManager> {
	private final Provider<OverlayViewImpl> viewProvider;

	private final Provider<CaptureState> captureProvider;

	private final Provider<IGlareRemover> glareRemoverProvider;

	public CaptureManagerMembersInjector(final Provider<OverlayViewImpl> viewProvider,
										 final Provider<CaptureState> captureProvider,
										 final Provider<IGlareRemover> glareRemoverProvider) {
		this.viewProvider = viewProvider;
		this.captureProvider = captureProvider;
		this.glareRemoverProvider = glareRemoverProvider;
	}

	/**
	 * Assigns the field directly, so overlayView must stay visible from this package. It is static
	 * so the factory can call it without an injector instance.
	 */
	public static void injectView(final CaptureManager instance, final OverlayViewImpl view) {
		instance.overlayView = view;
	}

	public static MembersInjector<CaptureManager> create(final Provider<OverlayViewImpl> viewProvider,
									   final Provider<CaptureState> captureProvider,
									   final Provider<IGlareRemover> glareRemoverProvider) {
		return new CaptureManagerMembersInjector(viewProvider, captureProvider, glareRemoverProvider);
	}

	@Override
	public void injectMembers(final CaptureManager instance) {
		this.injectCaptureManager(instance);
	}

	/**
	 * Queries each provider once per call and sets the fields in the order view, capture state,
	 * glare remover. Calling it again replaces all three with whatever the providers return next.
	 */
	public void injectCaptureManager(final CaptureManager instance) {
		CaptureManagerMembersInjector.injectView(instance, viewProvider.get());
		CaptureManagerMembersInjector.injectCaptureState(instance, captureProvider.get());
		CaptureManagerMembersInjector.injectGlareRemover(instance, glareRemoverProvider.get());
	}

	public static void injectCaptureState(final CaptureManager instance, final CaptureState captureState) {
		instance.captureState = captureState;
	}

	public static void injectGlareRemover(final CaptureManager instance, final IGlareRemover glareRemover) {
		instance.glareRemover = glareRemover;
	}
}
