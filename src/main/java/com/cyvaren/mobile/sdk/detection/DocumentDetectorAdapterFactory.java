/*
 * Dagger factory for DocumentDetectorAdapter. Each get() call wraps a detector taken from the
 * injected provider in a new adapter with default DocumentDetectionSettings.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.kmc.ken.engines.DocumentDetector;

public final class DocumentDetectorAdapterFactory
		implements dagger.internal.Factory {
	private final javax.inject.Provider<DocumentDetector> detectorProvider;

	public DocumentDetectorAdapterFactory(
			javax.inject.Provider<DocumentDetector> detectorProvider) {
		this.detectorProvider = detectorProvider;
	}

	@Override
	public Object get() {
		return provideInstance();
	}

	public DocumentDetectorAdapter provideInstance() {
		return new DocumentDetectorAdapter(detectorProvider.get());
	}

	public static DocumentDetectorAdapterFactory create(
			javax.inject.Provider<DocumentDetector> detectorProvider) {
		return new DocumentDetectorAdapterFactory(detectorProvider);
	}
}
