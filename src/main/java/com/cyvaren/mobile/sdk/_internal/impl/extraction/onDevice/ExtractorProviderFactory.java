/*
 * Turns an ExtractorImpl into the Extractor interface via ExtractionModule.extractor, for Dagger's
 * generated graph. The static provideExtractor takes an implementation directly, while get
 * forwards to getExtractor, which reads one from the Provider.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.Extractor;
import com.cyvaren.mobile.sdk._internal.impl.extraction.ExtractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class ExtractorProviderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<ExtractorImpl> provider;

    public ExtractorProviderFactory(ExtractionModule module, Provider<ExtractorImpl> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ExtractorProviderFactory create(ExtractionModule module, Provider<ExtractorImpl> provider) {
        return new ExtractorProviderFactory(module, provider);
    }

    public static Extractor provideExtractor(ExtractionModule module, ExtractorImpl extractorImpl) {
        Extractor extractor = module.extractor(extractorImpl);
        // checkNotNull stops a null module result with NullPointerException, using a message
        // fetched from NativeBridge by key.
        Preconditions.checkNotNull(extractor, NativeBridge.getString(14184));
        return (Extractor) extractor;
    }

    @Override
    public Object get() {
        return getExtractor();
    }

    public Extractor getExtractor() {
        // Each call goes back to the provider and the module, and no instance is held.
        Extractor extractor = this.module.extractor(this.provider.get());
        Preconditions.checkNotNull(extractor, NativeBridge.getString(14185));
        return (Extractor) extractor;
    }
}
