/*
 * Produces ExtractedData from an IdTemplate paired with an IdScanner through
 * ExtractionModule.provide and fails on a null result. get calls provideIdScanner, which resolves
 * the template and scanner from their Providers at that moment, and checkedProvide is the static
 * equivalent for inputs already built. The IdTemplate type is the one IdTemplateFactory supplies.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdTemplate;
import com.cyvaren.mobile.sdk.request.ExtractedData;
import com.cyvaren.mobile.sdk.extractors.IdScanner;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class IdScannerFactory implements Factory {
    private final ExtractionModule module;
    /**
     * Template provider, kept under the field name idProvider that the other two-input factories
     * also use.
     */
    private final Provider<IdTemplate> idProvider;
    private final Provider<IdScanner> dataProvider;


    public IdScannerFactory(ExtractionModule extractionModule, Provider<IdTemplate> templateProvider, Provider<IdScanner> scannerProvider) {
        this.module = extractionModule;
        this.idProvider = templateProvider;
        this.dataProvider = scannerProvider;
    }

    public static ExtractedData checkedProvide(ExtractionModule extractionModule, IdTemplate template, IdScanner scanner) {
        ExtractedData extractedData = extractionModule.provide(template, scanner);
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17519));
        return extractedData;
    }

    public static IdScannerFactory create(ExtractionModule extractionModule, Provider<IdTemplate> templateProvider, Provider<IdScanner> scannerProvider) {
        return new IdScannerFactory(extractionModule, templateProvider, scannerProvider);
    }

    @Override
    public Object get() {
        return provideIdScanner();
    }

    public ExtractedData provideIdScanner() {
        // The template is resolved before the scanner; with no cached state, repeated get calls
        // resolve both again.
        ExtractedData extractedData = module.provide(this.idProvider.get(), this.dataProvider.get());
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17520));
        return extractedData;
    }
}
