/*
 * Dagger factory for PassportDetectorAdapter. Each get() call wraps a detector from the injected
 * provider in a new adapter with default PassportDetectionSettings.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.kmc.ken.engines.IPassportDetector;

public final class PassportDetectorAdapterFactory
		implements dagger.internal.Factory {
	private final javax.inject.Provider<IPassportDetector> detectorProvider;

	public PassportDetectorAdapterFactory(
			javax.inject.Provider<IPassportDetector> detectorProvider) {
		this.detectorProvider = detectorProvider;
	}

	@Override
	public Object get() {
		return provideInstance();
	}

	public PassportDetectorAdapter provideInstance() {
		return new PassportDetectorAdapter(detectorProvider.get());
	}

	public static PassportDetectorAdapterFactory create(
			javax.inject.Provider<IPassportDetector> detectorProvider) {
		return new PassportDetectorAdapterFactory(detectorProvider);
	}
}
