/*
 * Supplies a Transformer built from a FieldTransformer by ExtractionModule.provide and rejects
 * null. get forwards to provideResult, which obtains the FieldTransformer from the injected
 * Provider at call time, and checkedProvide accepts one directly. The product is a Transformer,
 * not ExtractedData.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.field.Transformer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class ResultFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<FieldTransformer> provider;


    public ResultFactory(ExtractionModule extractionModule, Provider<FieldTransformer> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    public static Transformer checkedProvide(ExtractionModule extractionModule, FieldTransformer fieldTransformer) {
        Transformer transformer = extractionModule.provide(fieldTransformer);
        // Throws NullPointerException with the string for id 17603 if provide returned null.
        Preconditions.checkNotNull(transformer, NativeBridge.getString(17603));
        return transformer;
    }

    public static ResultFactory create(ExtractionModule extractionModule, Provider<FieldTransformer> provider) {
        return new ResultFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideResult();
    }

    public Transformer provideResult() {
        // The Provider is consulted on every call, and no Transformer is kept.
        Transformer transformer = module.provide(provider.get());
        Preconditions.checkNotNull(transformer, NativeBridge.getString(17604));
        return transformer;
    }
}
