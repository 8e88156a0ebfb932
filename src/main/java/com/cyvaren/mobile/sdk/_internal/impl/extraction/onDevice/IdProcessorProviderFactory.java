package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.StringSimilarity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

/**
 * Exposes IdProcessorImpl as StringSimilarity through ExtractionModule.idProcessor.
 * StringSimilarity is also the first input IdSessionProviderFactory consumes.
 */
public final class IdProcessorProviderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<IdProcessorImpl> provider;

    public IdProcessorProviderFactory(ExtractionModule module, Provider<IdProcessorImpl> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static IdProcessorProviderFactory create(ExtractionModule module, Provider<IdProcessorImpl> provider) {
        return new IdProcessorProviderFactory(module, provider);
    }

    /**
     * Static form for callers that already hold an IdProcessorImpl.
     */
    public static StringSimilarity provideIdProcessor(ExtractionModule module, IdProcessorImpl idProcessorImpl) {
        StringSimilarity stringSimilarity = module.idProcessor(idProcessorImpl);
        Preconditions.checkNotNull(stringSimilarity, NativeBridge.getString(14078));
        return (StringSimilarity) stringSimilarity;
    }

    @Override
    public Object get() {
        return getIdProcessor();
    }

    public StringSimilarity getIdProcessor() {
        StringSimilarity stringSimilarity = this.module.idProcessor(this.provider.get());
        // Throws NullPointerException if the module returns null, so no null StringSimilarity
        // reaches the graph.
        Preconditions.checkNotNull(stringSimilarity, NativeBridge.getString(14079));
        return (StringSimilarity) stringSimilarity;
    }
}
