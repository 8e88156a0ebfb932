/*
 * Dagger factory that builds KtaCheckExtractor instances from two injected providers. It keeps the
 * providers instead of resolving them in the constructor, so the session-id provider factory and
 * the image converter are fetched only when get is called.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KtaCheckExtractor_Factory implements Factory<KtaCheckExtractor> {
	private final Provider<IKtaSessionIdProviderFactory> sessionIdProviderFactory;
	private final Provider<IImageToByteArray> imageToByteArray;

	public KtaCheckExtractor_Factory(Provider<IKtaSessionIdProviderFactory> sessionIdProviderFactory,
	                                 Provider<IImageToByteArray> imageToByteArray)
	{
		this.sessionIdProviderFactory = sessionIdProviderFactory;
		this.imageToByteArray = imageToByteArray;
	}

	@Override
	public KtaCheckExtractor get() {
		// Each call builds a new extractor and asks both providers again, so every instance starts
		// with no CheckParameters set.
		return new KtaCheckExtractor(sessionIdProviderFactory.get(), imageToByteArray.get());
	}

	public static KtaCheckExtractor_Factory create(Provider<IKtaSessionIdProviderFactory> sessionIdProviderFactory,
	                                               Provider<IImageToByteArray> imageToByteArray)
	{
		return new KtaCheckExtractor_Factory(sessionIdProviderFactory, imageToByteArray);
	}
}
