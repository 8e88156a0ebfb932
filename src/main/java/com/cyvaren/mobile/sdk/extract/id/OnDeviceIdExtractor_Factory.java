/*
 * Builds OnDeviceIdExtractor instances for Dagger. get() passes a Context and an IProjectProvider
 * to the constructor, then assigns the IdExtractorProvider field through
 * OnDeviceIdExtractor_MembersInjector's static setter. Each get() call asks all three providers
 * for a value, so sharing depends on how they are scoped.
 */
package com.cyvaren.mobile.sdk.extract.id;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnDeviceIdExtractor_Factory implements Factory<OnDeviceIdExtractor> {
    private final Provider<Context> contextProvider;
    private final Provider<IdExtractorProvider> extractorProvider;
    private final Provider<IProjectProvider> projectProvider;

    public OnDeviceIdExtractor_Factory(Provider<Context> contextProvider, Provider<IProjectProvider> projectProvider, Provider<IdExtractorProvider> extractorProvider) {
        this.contextProvider = contextProvider;
        this.projectProvider = projectProvider;
        this.extractorProvider = extractorProvider;
    }

    @Override
    public OnDeviceIdExtractor get() {
        // Constructor arguments are resolved first; extractorProvider is set only after
        // construction, so the constructor cannot rely on it.
        OnDeviceIdExtractor instance = newOnDeviceIdExtractor(this.contextProvider.get(), this.projectProvider.get());
        OnDeviceIdExtractor_MembersInjector.inject_extractorProvider(instance, this.extractorProvider.get());
        return instance;
    }

    public static OnDeviceIdExtractor_Factory create(Provider<Context> contextProvider, Provider<IProjectProvider> projectProvider, Provider<IdExtractorProvider> extractorProvider) {
        return new OnDeviceIdExtractor_Factory(contextProvider, projectProvider, extractorProvider);
    }

    /**
     * Skips field injection, so extractorProvider stays unset unless a caller assigns it
     * afterwards.
     */
    public static OnDeviceIdExtractor newOnDeviceIdExtractor(Context context, IProjectProvider projectProvider) {
        return new OnDeviceIdExtractor(context, projectProvider);
    }
}
