/*
 * Supplies an IdImageFieldExtractor built from a BundleSource and rejects null results. The
 * instance route keeps a Provider<BundleSource> and resolves it inside provideIdBundle whenever
 * get is called, while the static checkedProvide needs the BundleSource passed in.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdImageFieldExtractor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

/**
 * Uses module.bind rather than provide to get an IdImageFieldExtractor from a BundleSource.
 */
public final class IdBundleFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<BundleSource> provider;


    public IdBundleFactory(ExtractionModule extractionModule, Provider<BundleSource> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    public static IdImageFieldExtractor checkedProvide(ExtractionModule extractionModule, BundleSource bundleSource) {
        IdImageFieldExtractor bundle = extractionModule.bind(bundleSource);
        // Throws NullPointerException if bind gave null; the message id differs between the two
        // paths, 17525 here and 17526 on the instance path.
        Preconditions.checkNotNull(bundle, NativeBridge.getString(17525));
        return bundle;
    }

    public static IdBundleFactory create(ExtractionModule extractionModule, Provider<BundleSource> provider) {
        return new IdBundleFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideIdBundle();
    }

    public IdImageFieldExtractor provideIdBundle() {
        // IdFormatterFactory consumes a Provider of this same IdImageFieldExtractor type.
        IdImageFieldExtractor bundle = module.bind(provider.get());
        Preconditions.checkNotNull(bundle, NativeBridge.getString(17526));
        return bundle;
    }
}
