/*
 * Provides an IdCatalog by calling ExtractionModule.provide on an IdCatalogSource and rejecting
 * null. get goes through provideIdCatalog, which reads the source from the held Provider at call
 * time, and checkedProvide is the static form for an existing source. IdParserFactory and
 * IdValidatorFactory take Providers of IdCatalog.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdCatalog;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class IdCatalogFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<IdCatalogSource> provider;


    public IdCatalogFactory(ExtractionModule extractionModule, Provider<IdCatalogSource> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    public static IdCatalog checkedProvide(ExtractionModule extractionModule, IdCatalogSource idCatalogSource) {
        IdCatalog catalog = extractionModule.provide(idCatalogSource);
        Preconditions.checkNotNull(catalog, NativeBridge.getString(17532));
        return catalog;
    }

    public static IdCatalogFactory create(ExtractionModule extractionModule, Provider<IdCatalogSource> provider) {
        return new IdCatalogFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideIdCatalog();
    }

    public IdCatalog provideIdCatalog() {
        IdCatalog catalog = module.provide(provider.get());
        // This class stores no result, so every get call repeats both provider.get() and
        // module.provide.
        Preconditions.checkNotNull(catalog, NativeBridge.getString(17533));
        return catalog;
    }
}
