/*
 * Derives ExtractedData from ModelData through ExtractionModule.provide and fails if the result is
 * null. An instance keeps the module and a Provider<ModelData> and resolves the model in
 * provideModel when get is called, while the static checkedProvide skips the Provider and uses a
 * ModelData given directly.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.request.ExtractedData;
import com.cyvaren.mobile.sdk.model.ModelData;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class ModelFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<ModelData> provider;


    public ModelFactory(ExtractionModule extractionModule, Provider<ModelData> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    public static ExtractedData checkedProvide(ExtractionModule extractionModule, ModelData modelData) {
        ExtractedData extractedData = extractionModule.provide(modelData);
        // A null makes checkNotNull throw NullPointerException; this route uses id 17626 and
        // provideModel uses 17627.
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17626));
        return extractedData;
    }

    public static ModelFactory create(ExtractionModule extractionModule, Provider<ModelData> provider) {
        return new ModelFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideModel();
    }

    public ExtractedData provideModel() {
        // Each call fetches ModelData anew, since nothing is stored.
        ExtractedData extractedData = module.provide(provider.get());
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17627));
        return extractedData;
    }
}
