/*
 * Singleton Dagger factory; each get call returns a new CaptureOverlayState with every field
 * unset, so consumers never share overlay data through it.
 */
package com.cyvaren.mobile.sdk.capturecontrol;

import dagger.internal.Factory;

/**
 * Factory for instantiating {@link CaptureOverlayState} objects
 */
public final class CaptureOverlayStateFactory implements Factory<CaptureOverlayState> {
	private static final CaptureOverlayStateFactory INSTANCE = new CaptureOverlayStateFactory();

	public static CaptureOverlayStateFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public CaptureOverlayState get() {
		return provideCaptureOverlayState();
	}

	public CaptureOverlayState provideCaptureOverlayState() {
		return new CaptureOverlayState();
	}
}
