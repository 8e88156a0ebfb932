package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.kmc.ken.engines.DocumentDetector;

public final class DocumentDetectorAdapterFactory
		implements g.c.b {
	private final i.a.a<DocumentDetector> detectorProvider;

	public DocumentDetectorAdapterFactory(
			i.a.a<DocumentDetector> detectorProvider) {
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
	public DocumentDetectorAdapter provideInstance() {
		return new DocumentDetectorAdapter(detectorProvider.get());
	}

	public static DocumentDetectorAdapterFactory create(
			i.a.a<DocumentDetector> detectorProvider) {
		return new DocumentDetectorAdapterFactory(detectorProvider);
	}
}
