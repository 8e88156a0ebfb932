package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdTemplate;
import com.cyvaren.mobile.sdk.data.ExtractedData;
import com.cyvaren.mobile.sdk.extractors.IdScanner;
import g.c.b;
import g.c.d_2;
import i.a.a;
import app.strings.NativeBridge;

/**
 * Same two-input shape as IdParserFactory, but it takes an IdTemplate where that class takes an
 * IdCatalog, plus an IdScanner.
 */
public final class IdScannerFactory implements b {
    private final ExtractionModule module;
    private final a<IdTemplate> idProvider;
    private final a<IdScanner> dataProvider;


    /**
     * idProvider holds the template provider and dataProvider the scanner provider.
     */
    public IdScannerFactory(ExtractionModule extractionModule, a<IdTemplate> templateProvider, a<IdScanner> scannerProvider) {
        this.module = extractionModule;
        this.idProvider = templateProvider;
        this.dataProvider = scannerProvider;
    }

    public static ExtractedData checkedProvide(ExtractionModule extractionModule, IdTemplate template, IdScanner scanner) {
        ExtractedData extractedData = extractionModule.provide(template, scanner);
        d_2.a(extractedData, NativeBridge.getString(17519));
        return extractedData;
    }

    public static IdScannerFactory create(ExtractionModule extractionModule, a<IdTemplate> templateProvider, a<IdScanner> scannerProvider) {
        return new IdScannerFactory(extractionModule, templateProvider, scannerProvider);
    }

    @Override
    public Object get() {
        return provideIdScanner();
    }

    public ExtractedData provideIdScanner() {
        // The template is fetched first and the scanner second, following the order of
        // provide(template, scanner).
        ExtractedData extractedData = module.provide(this.idProvider.get(), this.dataProvider.get());
        d_2.a(extractedData, NativeBridge.getString(17520));
        return extractedData;
    }
}
