/*
 * Copies an IdExtractorProvider into the extractorProvider field of an OnDeviceIdExtractor.
 * injectMembers takes a value from the held Provider on each call and passes it to the static
 * setter, which can also be called directly with an explicit instance.
 */
package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnDeviceIdExtractor_MembersInjector implements MembersInjector<OnDeviceIdExtractor> {
    private final Provider<IdExtractorProvider> extractorProvider;

    public OnDeviceIdExtractor_MembersInjector(Provider<IdExtractorProvider> provider) {
        this.extractorProvider = provider;
    }

    public static MembersInjector<OnDeviceIdExtractor> create(Provider<IdExtractorProvider> provider) {
        return new OnDeviceIdExtractor_MembersInjector(provider);
    }

    public static void inject_extractorProvider(OnDeviceIdExtractor onDeviceIdExtractor, IdExtractorProvider idExtractorProvider) {
        onDeviceIdExtractor.extractorProvider = idExtractorProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(OnDeviceIdExtractor onDeviceIdExtractor) {
        // A new get() runs on every injection, so repeated injections may receive different
        // instances, depending on the Provider's scope.
        inject_extractorProvider(onDeviceIdExtractor, this.extractorProvider.get());
    }
}
