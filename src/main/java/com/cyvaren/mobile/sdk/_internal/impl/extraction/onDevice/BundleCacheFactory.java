/*
 * Turns a BundleCacheProvider into an IBundleCacheProvider through ExtractionModule.bind and
 * rejects a null result. The static checkedProvide takes the dependency directly, while an
 * instance made by create pulls it from its stored Provider each time get runs.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extract.id.bundle.BundleCacheProvider;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class BundleCacheFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<BundleCacheProvider> provider;


    public BundleCacheFactory(ExtractionModule extractionModule, Provider<BundleCacheProvider> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    public static IBundleCacheProvider checkedProvide(ExtractionModule extractionModule, BundleCacheProvider bundleCacheProvider) {
        IBundleCacheProvider cacheProvider = extractionModule.bind(bundleCacheProvider);
        // checkNotNull throws NullPointerException with this NativeBridge string when bind yields
        // null; the lookup itself runs on every call, even for a non-null result, because
        // arguments are evaluated first.
        Preconditions.checkNotNull(cacheProvider, NativeBridge.getString(15010));
        return cacheProvider;
    }

    public static BundleCacheFactory create(ExtractionModule extractionModule, Provider<BundleCacheProvider> provider) {
        return new BundleCacheFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideBundleCache();
    }

    public IBundleCacheProvider provideBundleCache() {
        // Nothing is cached, so each call asks provider again and binds the fresh value.
        IBundleCacheProvider cacheProvider = module.bind(provider.get());
        Preconditions.checkNotNull(cacheProvider, NativeBridge.getString(15011));
        return cacheProvider;
    }
}
