package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.field.Transformer;
import g.c.b;
import g.c.d_2;
import i.a.a;
import app.strings.NativeBridge;

/**
 * Wraps module.provide for a FieldTransformer. The module does the work; this class only supplies
 * the argument and returns the result.
 */
public final class ResultFactory implements b {
    private final ExtractionModule module;
    private final a<FieldTransformer> provider;


    public ResultFactory(ExtractionModule extractionModule, a<FieldTransformer> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    /**
     * Static path for callers that already hold a FieldTransformer. The stored provider is not
     * consulted.
     */
    public static Transformer checkedProvide(ExtractionModule extractionModule, FieldTransformer fieldTransformer) {
        Transformer transformer = extractionModule.provide(fieldTransformer);
        d_2.a(transformer, NativeBridge.getString(17603));
        return transformer;
    }

    public static ResultFactory create(ExtractionModule extractionModule, a<FieldTransformer> provider) {
        return new ResultFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        // Returns Object, so callers that need a Transformer can call provideResult directly and
        // skip the cast.
        return provideResult();
    }

    public Transformer provideResult() {
        // provider.get() runs on every call, before module.provide, so nothing is cached here.
        Transformer transformer = module.provide(provider.get());
        d_2.a(transformer, NativeBridge.getString(17604));
        return transformer;
    }
}
