/*
 * Supplies a ConfidenceScorer for injection and treats a null result from the module as a failure.
 * get delegates to provideConfidenceScorer, which resolves the FieldSimilarityScorer from the
 * stored Provider, while checkedProvide serves callers that already hold one.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.ConfidenceScorer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

/**
 * Produces an ConfidenceScorer from a FieldSimilarityScorer via module.provide.
 */
public final class ConfidenceScorerFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<FieldSimilarityScorer> provider;


    public ConfidenceScorerFactory(ExtractionModule extractionModule, Provider<FieldSimilarityScorer> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    public static ConfidenceScorer checkedProvide(ExtractionModule extractionModule, FieldSimilarityScorer fieldSimilarityScorer) {
        ConfidenceScorer confidenceScorer = extractionModule.provide(fieldSimilarityScorer);
        // A null from module.provide makes checkNotNull throw NullPointerException; the message
        // comes from NativeBridge id 15026 here and 15027 in provideConfidenceScorer.
        Preconditions.checkNotNull(confidenceScorer, NativeBridge.getString(15026));
        return confidenceScorer;
    }

    public static ConfidenceScorerFactory create(ExtractionModule extractionModule, Provider<FieldSimilarityScorer> provider) {
        return new ConfidenceScorerFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideConfidenceScorer();
    }

    public ConfidenceScorer provideConfidenceScorer() {
        // provider.get() runs first, so any failure in resolving the FieldSimilarityScorer
        // surfaces before module.provide is reached.
        ConfidenceScorer confidenceScorer = module.provide(provider.get());
        Preconditions.checkNotNull(confidenceScorer, NativeBridge.getString(15027));
        return confidenceScorer;
    }
}
