/*
 * Combines an IdImageFieldExtractor and an IdFormatter into ExtractedData through the two-argument
 * ExtractionModule.provide and treats null as an error. Two Providers are held, one per input, and
 * provideIdFormatter resolves both and passes them in that order. get forwards to it, and
 * checkedProvide accepts both inputs directly.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdImageFieldExtractor;
import com.cyvaren.mobile.sdk.request.ExtractedData;
import com.cyvaren.mobile.sdk.extractors.IdFormatter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

/**
 * Unlike the catalog-based factories, this one pairs an IdImageFieldExtractor with an IdFormatter before
 * calling module.provide.
 */
public final class IdFormatterFactory implements Factory {
    private final ExtractionModule module;
    /**
     * Holds the IdImageFieldExtractor side; the constructor parameter for it is named
     * bundleProvider.
     */
    private final Provider<IdImageFieldExtractor> idProvider;
    /**
     * Holds the IdFormatter side, passed in as formatterProvider.
     */
    private final Provider<IdFormatter> dataProvider;


    public IdFormatterFactory(ExtractionModule extractionModule, Provider<IdImageFieldExtractor> bundleProvider, Provider<IdFormatter> formatterProvider) {
        this.module = extractionModule;
        this.idProvider = bundleProvider;
        this.dataProvider = formatterProvider;
    }

    public static ExtractedData checkedProvide(ExtractionModule extractionModule, IdImageFieldExtractor bundle, IdFormatter formatter) {
        ExtractedData extractedData = extractionModule.provide(bundle, formatter);
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17564));
        return extractedData;
    }

    public static IdFormatterFactory create(ExtractionModule extractionModule, Provider<IdImageFieldExtractor> bundleProvider, Provider<IdFormatter> formatterProvider) {
        return new IdFormatterFactory(extractionModule, bundleProvider, formatterProvider);
    }

    @Override
    public Object get() {
        return provideIdFormatter();
    }

    public ExtractedData provideIdFormatter() {
        // Arguments are evaluated left to right, so idProvider.get() runs before
        // dataProvider.get(); if the first throws, the formatter is never requested.
        ExtractedData extractedData = module.provide(this.idProvider.get(), this.dataProvider.get());
        // Id 17565 here versus 17564 in checkedProvide.
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17565));
        return extractedData;
    }
}
