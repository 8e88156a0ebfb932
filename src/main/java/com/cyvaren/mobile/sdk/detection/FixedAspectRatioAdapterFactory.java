/*
 * Dagger factory for FixedAspectRatioAdapter. Each get() call wraps a detector from the injected
 * provider in a new adapter with default FixedAspectRatioDetectionSettings.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.mobile.sdk._internal.impl.detection.FixedAspectRatioDetector;

public final class FixedAspectRatioAdapterFactory
		implements dagger.internal.Factory {
	private final javax.inject.Provider<FixedAspectRatioDetector> detectorProvider;

	public FixedAspectRatioAdapterFactory(
			javax.inject.Provider<FixedAspectRatioDetector> detectorProvider) {
		this.detectorProvider = detectorProvider;
	}

	@Override
	public Object get() {
		return provideInstance();
	}

	public FixedAspectRatioAdapter provideInstance() {
		return new FixedAspectRatioAdapter(detectorProvider.get());
	}

	public static FixedAspectRatioAdapterFactory create(
			javax.inject.Provider<FixedAspectRatioDetector> detectorProvider) {
		return new FixedAspectRatioAdapterFactory(detectorProvider);
	}
}
