package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdCatalog;
import g.c.b;
import g.c.d_2;
import i.a.a;
import app.strings.NativeBridge;

/**
 * Produces an IdCatalog, the type IdParserFactory and IdValidatorFactory take first, from an
 * IdCatalogSource.
 */
public final class IdCatalogFactory implements b {
    private final ExtractionModule module;
    private final a<IdCatalogSource> provider;


    public IdCatalogFactory(ExtractionModule extractionModule, a<IdCatalogSource> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    /**
     * For a source already in hand. It passes string id 17532; the instance path passes 17533.
     */
    public static IdCatalog checkedProvide(ExtractionModule extractionModule, IdCatalogSource idCatalogSource) {
        IdCatalog catalog = extractionModule.provide(idCatalogSource);
        d_2.a(catalog, NativeBridge.getString(17532));
        return catalog;
    }

    public static IdCatalogFactory create(ExtractionModule extractionModule, a<IdCatalogSource> provider) {
        return new IdCatalogFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideIdCatalog();
    }

    public IdCatalog provideIdCatalog() {
        // The source is fetched on each call, so repeated calls each invoke module.provide.
        IdCatalog catalog = module.provide(provider.get());
        d_2.a(catalog, NativeBridge.getString(17533));
        return catalog;
    }
}
