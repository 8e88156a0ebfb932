/*
 * Builds LocalProjectProvider instances for Dagger. get() constructs one from a Context, then sets
 * its cacheProvider and nameParser fields through the static setters in
 * LocalProjectProvider_MembersInjector. Every get() call asks all three providers for a value, so
 * whether instances or dependencies are shared depends on how those providers are scoped.
 */
package com.cyvaren.mobile.sdk.extract.id;

import android.content.Context;

import com.cyvaren.mobile.sdk.documents.DocumentTypeRepository;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalProjectProvider_Factory implements Factory<LocalProjectProvider> {
    private final Provider<IBundleCacheProvider> cacheProvider;
    private final Provider<Context> contextProvider;
    private final Provider<DocumentTypeRepository> nameParserProvider;

    public LocalProjectProvider_Factory(Provider<Context> contextProvider, Provider<IBundleCacheProvider> cacheProvider, Provider<DocumentTypeRepository> nameParserProvider) {
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
        this.nameParserProvider = nameParserProvider;
    }

    @Override
    public LocalProjectProvider get() {
        // Only the Context goes through the constructor; the other two dependencies are assigned
        // as fields afterwards, so the constructor cannot use them and they stay unset until both
        // inject calls below have run.
        LocalProjectProvider instance = newLocalProjectProvider(this.contextProvider.get());
        LocalProjectProvider_MembersInjector.inject_cacheProvider(instance, this.cacheProvider.get());
        LocalProjectProvider_MembersInjector.inject_nameParser(instance, this.nameParserProvider.get());
        return instance;
    }

    public static LocalProjectProvider_Factory create(Provider<Context> contextProvider, Provider<IBundleCacheProvider> cacheProvider, Provider<DocumentTypeRepository> nameParserProvider) {
        return new LocalProjectProvider_Factory(contextProvider, cacheProvider, nameParserProvider);
    }

    /**
     * Builds the object without field injection, so callers using this directly must set
     * cacheProvider and nameParser themselves.
     */
    public static LocalProjectProvider newLocalProjectProvider(Context context) {
        return new LocalProjectProvider(context);
    }
}
