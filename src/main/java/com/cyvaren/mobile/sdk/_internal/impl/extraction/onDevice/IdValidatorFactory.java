/*
 * Produces ExtractedData from an IdCatalog and an IdValidator through the two-argument
 * ExtractionModule.provide and rejects null. Both inputs come from stored Providers when
 * provideIdValidator runs, and get delegates to it, while checkedProvide serves callers that
 * already hold both. It shares the IdCatalog input type with IdParserFactory.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdCatalog;
import com.cyvaren.mobile.sdk.request.ExtractedData;
import com.cyvaren.mobile.sdk.extractors.IdValidator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class IdValidatorFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<IdCatalog> idProvider;
    /**
     * Validator provider; idProvider above holds the catalog, in the same order as the
     * constructor's parameters.
     */
    private final Provider<IdValidator> dataProvider;


    public IdValidatorFactory(ExtractionModule extractionModule, Provider<IdCatalog> catalogProvider, Provider<IdValidator> validatorProvider) {
        this.module = extractionModule;
        this.idProvider = catalogProvider;
        this.dataProvider = validatorProvider;
    }

    public static ExtractedData checkedProvide(ExtractionModule extractionModule, IdCatalog catalog, IdValidator validator) {
        ExtractedData extractedData = extractionModule.provide(catalog, validator);
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17535));
        return extractedData;
    }

    public static IdValidatorFactory create(ExtractionModule extractionModule, Provider<IdCatalog> catalogProvider, Provider<IdValidator> validatorProvider) {
        return new IdValidatorFactory(extractionModule, catalogProvider, validatorProvider);
    }

    @Override
    public Object get() {
        return provideIdValidator();
    }

    public ExtractedData provideIdValidator() {
        // The catalog is obtained before the validator because Java evaluates arguments left to
        // right.
        ExtractedData extractedData = module.provide(this.idProvider.get(), this.dataProvider.get());
        // Id 17536 on this path and 17535 on the static one.
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17536));
        return extractedData;
    }
}
