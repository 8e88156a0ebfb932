package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractorProvider;

import g.b;

import i.a.a;

public final class OnDeviceIdExtractor_MembersInjector implements b<OnDeviceIdExtractor> {
    private final a<IdExtractorProvider> extractorProvider;

    public OnDeviceIdExtractor_MembersInjector(a<IdExtractorProvider> provider) {
        this.extractorProvider = provider;
    }

    public static b<OnDeviceIdExtractor> create(a<IdExtractorProvider> provider) {
        return new OnDeviceIdExtractor_MembersInjector(provider);
    }

    /**
     * Assigns the field directly, so that field must stay visible to this package.
     */
    public static void inject_extractorProvider(OnDeviceIdExtractor onDeviceIdExtractor, IdExtractorProvider idExtractorProvider) {
        onDeviceIdExtractor.extractorProvider = idExtractorProvider;
    }

    @Override // g.b
    public void injectMembers(OnDeviceIdExtractor onDeviceIdExtractor) {
        // The provider is kept and get() is called on every injection, not once at construction.
        inject_extractorProvider(onDeviceIdExtractor, this.extractorProvider.get());
    }
}
