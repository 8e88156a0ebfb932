/*
 * Builds CaptureManager instances for Dagger. The constructor receives the context and the bus.
 * The overlay view, capture state and glare remover are then set on the new object through
 * CaptureManagerMembersInjector's static setters. Each dependency comes from its own provider and
 * is queried once per get call, so every call yields a separate, fully wired manager.
 * createCaptureManager performs only the constructor step.
 */
package com.cyvaren.mobile.sdk.capturecontrol;

import android.content.Context;

import com.cyvaren.kmc.ken.engines.IGlareRemover;
import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.capture.CaptureState;
import com.cyvaren.mobile.sdk._internal.impl.view.OverlayViewImpl;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CaptureManagerFactory implements Factory<CaptureManager> {
	private final Provider<Context> contextProvider;

	private final Provider<IBus> busProvider;

	private final Provider<OverlayViewImpl> viewProvider;

	private final Provider<CaptureState> captureProvider;

	private final Provider<IGlareRemover> glareRemoverProvider;

	public CaptureManagerFactory(final Provider<Context> contextProvider,
							 final Provider<IBus> busProvider,
							 final Provider<OverlayViewImpl> viewProvider,
							 final Provider<CaptureState> captureProvider,
							 final Provider<IGlareRemover> glareRemoverProvider) {
		this.contextProvider = contextProvider;
		this.busProvider = busProvider;
		this.viewProvider = viewProvider;
		this.captureProvider = captureProvider;
		this.glareRemoverProvider = glareRemoverProvider;
	}

	/**
	 * The returned manager has no overlay view, capture state or glare remover set. Callers must
	 * inject them, for example through CaptureManagerMembersInjector.injectCaptureManager.
	 */
	public static CaptureManager createCaptureManager(final Context context, final IBus bus) {
		return new CaptureManager(context, bus);
	}

	public static CaptureManagerFactory create(final Provider<Context> contextProvider,
												final Provider<IBus> busProvider,
												final Provider<OverlayViewImpl> viewProvider,
												final Provider<CaptureState> captureProvider,
												final Provider<IGlareRemover> glareRemoverProvider) {
		return new CaptureManagerFactory(contextProvider, busProvider, viewProvider, captureProvider, glareRemoverProvider);
	}

	@Override
	public CaptureManager get() {
		return provideCaptureManager();
	}

	public CaptureManager provideCaptureManager() {
		// The three fields are set only after construction returns, so the CaptureManager
		// constructor cannot use them.
		final CaptureManager instance = new CaptureManager(contextProvider.get(), busProvider.get());
		CaptureManagerMembersInjector.injectView(instance, viewProvider.get());
		CaptureManagerMembersInjector.injectCaptureState(instance, captureProvider.get());
		CaptureManagerMembersInjector.injectGlareRemover(instance, glareRemoverProvider.get());
		return instance;
	}
}
