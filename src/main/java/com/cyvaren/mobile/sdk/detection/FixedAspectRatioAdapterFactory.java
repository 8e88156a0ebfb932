package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.mobile.sdk._internal.impl.detection.FixedAspectRatioDetector;

public final class FixedAspectRatioAdapterFactory
		implements g.c.b {
	private final i.a.a<FixedAspectRatioDetector> detectorProvider;

	public FixedAspectRatioAdapterFactory(
			i.a.a<FixedAspectRatioDetector> detectorProvider) {
		this.detectorProvider = detectorProvider;
	}

	@Override
	public Object get() {
		return provideInstance();
	}

	/**
	 * Builds a new adapter around a fresh detectorProvider.get() on every call. get() goes through
	 * here.
	 */
	public FixedAspectRatioAdapter provideInstance() {
		return new FixedAspectRatioAdapter(detectorProvider.get());
	}

	public static FixedAspectRatioAdapterFactory create(
			i.a.a<FixedAspectRatioDetector> detectorProvider) {
		return new FixedAspectRatioAdapterFactory(detectorProvider);
	}
}
