package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;

/**
 * Each get() builds a new extractor from fresh provider values. The busy state is static, so
 * separate instances still block each other.
 */
public final class KtaServerExtractorFactory implements g.c.b {
    private final i.a.a<IImageToByteArray> imageConverterProvider;
    private final i.a.a<BankingServiceProvider> serviceCallerProvider;

    public KtaServerExtractorFactory(i.a.a<IImageToByteArray> imageConverterProvider, i.a.a<BankingServiceProvider> serviceCallerProvider) {
        this.imageConverterProvider = imageConverterProvider;
        this.serviceCallerProvider = serviceCallerProvider;
    }

    public static KtaServerExtractorFactory create(i.a.a<IImageToByteArray> imageConverterProvider, i.a.a<BankingServiceProvider> serviceCallerProvider) {
        return new KtaServerExtractorFactory(imageConverterProvider, serviceCallerProvider);
    }

    @Override
    public Object get() {
        return createExtractor();
    }

    public KtaServerExtractor createExtractor() {
        return new KtaServerExtractor(imageConverterProvider.get(), serviceCallerProvider.get());
    }
}
