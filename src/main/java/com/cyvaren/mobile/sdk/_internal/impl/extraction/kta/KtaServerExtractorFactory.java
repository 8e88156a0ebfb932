/*
 * Dagger factory that builds a KtaServerExtractor from an image converter and a KtaExtractor
 * supplied by two providers.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;

public final class KtaServerExtractorFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<IImageToByteArray> imageConverterProvider;
    private final javax.inject.Provider<KtaExtractor> serviceCallerProvider;

    public KtaServerExtractorFactory(javax.inject.Provider<IImageToByteArray> imageConverterProvider, javax.inject.Provider<KtaExtractor> serviceCallerProvider) {
        this.imageConverterProvider = imageConverterProvider;
        this.serviceCallerProvider = serviceCallerProvider;
    }

    public static KtaServerExtractorFactory create(javax.inject.Provider<IImageToByteArray> imageConverterProvider, javax.inject.Provider<KtaExtractor> serviceCallerProvider) {
        return new KtaServerExtractorFactory(imageConverterProvider, serviceCallerProvider);
    }

    @Override
    public Object get() {
        return createExtractor();
    }

    /**
     * Each call asks both providers again and builds a new extractor. Each extractor keeps its own
     * parameters, but they all share the static extraction slot, so a second extractor is refused
     * while another is extracting.
     */
    public KtaServerExtractor createExtractor() {
        return new KtaServerExtractor(imageConverterProvider.get(), serviceCallerProvider.get());
    }
}
