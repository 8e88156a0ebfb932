/*
 * Maps an ExtractionStageImpl to the ExtractionStage interface through
 * ExtractionModule.extractionStage, for Dagger's generated graph. provideExtractionStage serves
 * callers with the implementation already in hand. getExtractionStage, reached through get, pulls
 * it from the stored Provider on every call.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.ExtractionStage;
import com.cyvaren.mobile.sdk._internal.impl.extraction.ExtractionStageImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class ExtractionStageProviderFactory implements Factory {
    private final ExtractionModule module;
    /**
     * Supplies the implementation lazily, since it is not read until getExtractionStage runs.
     */
    private final Provider<ExtractionStageImpl> provider;

    public ExtractionStageProviderFactory(ExtractionModule module, Provider<ExtractionStageImpl> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ExtractionStageProviderFactory create(ExtractionModule module, Provider<ExtractionStageImpl> provider) {
        return new ExtractionStageProviderFactory(module, provider);
    }

    public static ExtractionStage provideExtractionStage(ExtractionModule module, ExtractionStageImpl extractionStageImpl) {
        ExtractionStage extractionStage = module.extractionStage(extractionStageImpl);
        // If the module returns null this throws NullPointerException, with a message that
        // NativeBridge returns for the given key.
        Preconditions.checkNotNull(extractionStage, NativeBridge.getString(14244));
        return (ExtractionStage) extractionStage;
    }

    @Override
    public Object get() {
        return getExtractionStage();
    }

    public ExtractionStage getExtractionStage() {
        // The provider is consulted each time, and nothing is cached here.
        ExtractionStage extractionStage = this.module.extractionStage(this.provider.get());
        Preconditions.checkNotNull(extractionStage, NativeBridge.getString(14245));
        return (ExtractionStage) extractionStage;
    }
}
