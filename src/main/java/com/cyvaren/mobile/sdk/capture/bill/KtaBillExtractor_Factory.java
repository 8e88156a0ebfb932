/*
 * Dagger factory that builds a KtaBillExtractor from two providers. Every get call asks both
 * providers for a value and constructs a new extractor, so this factory never hands out the same
 * instance twice.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KtaBillExtractor_Factory implements Factory<KtaBillExtractor> {
    private final Provider<IImageToByteArray> imageToByteArrayProvider;
    private final Provider<IKtaSessionIdProviderFactory> sessionIdProviderFactoryProvider;

    /**
     * The parameter order is session-id factory, then image converter, matching the
     * KtaBillExtractor constructor; the fields are declared in the reverse order, which has no
     * effect.
     */
    public KtaBillExtractor_Factory(Provider<IKtaSessionIdProviderFactory> iKtaSessionIdProviderFactoryProvider, Provider<IImageToByteArray> iImageToByteArrayProvider) {
        this.sessionIdProviderFactoryProvider = iKtaSessionIdProviderFactoryProvider;
        this.imageToByteArrayProvider = iImageToByteArrayProvider;
    }

    public static KtaBillExtractor_Factory create(Provider<IKtaSessionIdProviderFactory> iKtaSessionIdProviderFactoryProvider, Provider<IImageToByteArray> iImageToByteArrayProvider) {
        return new KtaBillExtractor_Factory(iKtaSessionIdProviderFactoryProvider, iImageToByteArrayProvider);
    }

    /**
     * Providers are queried in argument order, session-id factory first, each time get runs.
     */
    @Override
    public KtaBillExtractor get() {
        return new KtaBillExtractor(this.sessionIdProviderFactoryProvider.get(), this.imageToByteArrayProvider.get());
    }
}
