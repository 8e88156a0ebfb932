/*
 * Derives ExtractedData from an IdCatalog and an IdParser via the two-argument
 * ExtractionModule.provide and rejects null. The instance keeps a Provider for each input and
 * resolves both inside provideIdParser, which get calls, while checkedProvide takes a catalog and
 * parser the caller already has.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdCatalog;
import com.cyvaren.mobile.sdk.request.ExtractedData;
import com.cyvaren.mobile.sdk.extractors.IdParser;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class IdParserFactory implements Factory {
    private final ExtractionModule module;
    /**
     * idProvider carries the catalog and dataProvider the parser, matching the constructor's
     * catalogProvider and parserProvider.
     */
    private final Provider<IdCatalog> idProvider;
    private final Provider<IdParser> dataProvider;


    public IdParserFactory(ExtractionModule extractionModule, Provider<IdCatalog> catalogProvider, Provider<IdParser> parserProvider) {
        this.module = extractionModule;
        this.idProvider = catalogProvider;
        this.dataProvider = parserProvider;
    }

    public static ExtractedData checkedProvide(ExtractionModule extractionModule, IdCatalog catalog, IdParser parser) {
        ExtractedData extractedData = extractionModule.provide(catalog, parser);
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17545));
        return extractedData;
    }

    public static IdParserFactory create(ExtractionModule extractionModule, Provider<IdCatalog> catalogProvider, Provider<IdParser> parserProvider) {
        return new IdParserFactory(extractionModule, catalogProvider, parserProvider);
    }

    @Override
    public Object get() {
        return provideIdParser();
    }

    public ExtractedData provideIdParser() {
        // The catalog is fetched before the parser, in argument order, and both feed one provide
        // call.
        ExtractedData extractedData = module.provide(this.idProvider.get(), this.dataProvider.get());
        // Throws NullPointerException if provide returns null, with text from id 17546.
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17546));
        return extractedData;
    }
}
