package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.StringSimilarity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

/**
 * Exposes EditDistanceSimilarity as StringSimilarity through ExtractionModule.provideStringSimilarity.
 * StringSimilarity is also the first input IdSessionProviderFactory consumes.
 */
public final class StringSimilarityFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<EditDistanceSimilarity> provider;

    public StringSimilarityFactory(ExtractionModule module, Provider<EditDistanceSimilarity> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static StringSimilarityFactory create(ExtractionModule module, Provider<EditDistanceSimilarity> provider) {
        return new StringSimilarityFactory(module, provider);
    }

    /**
     * Static form for callers that already hold an EditDistanceSimilarity.
     */
    public static StringSimilarity provideStringSimilarity(ExtractionModule module, EditDistanceSimilarity editDistance) {
        StringSimilarity stringSimilarity = module.provideStringSimilarity(editDistance);
        Preconditions.checkNotNull(stringSimilarity, NativeBridge.getString(14078));
        return stringSimilarity;
    }

    @Override
    public Object get() {
        return getStringSimilarity();
    }

    public StringSimilarity getStringSimilarity() {
        StringSimilarity stringSimilarity = this.module.provideStringSimilarity(this.provider.get());
        // Throws NullPointerException if the module returns null, so no null StringSimilarity
        // reaches the graph.
        Preconditions.checkNotNull(stringSimilarity, NativeBridge.getString(14079));
        return stringSimilarity;
    }
}
