/*
 * Assigns the two injectable fields of a LocalProjectProvider, cacheProvider and nameParser, from
 * Dagger providers. injectMembers takes one value from each provider and stores it through the
 * static setters. LocalProjectProvider_Factory calls those same setters directly right after it
 * constructs an instance.
 */
package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.mobile.sdk.documents.DocumentTypeRepository;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalProjectProvider_MembersInjector implements MembersInjector<LocalProjectProvider> {
    private final Provider<IBundleCacheProvider> cacheProvider;
    private final Provider<DocumentTypeRepository> nameParserProvider;

    public LocalProjectProvider_MembersInjector(Provider<IBundleCacheProvider> cacheProvider, Provider<DocumentTypeRepository> nameParserProvider) {
        this.cacheProvider = cacheProvider;
        this.nameParserProvider = nameParserProvider;
    }

    /**
     * Each call asks both providers again, so injecting the same instance twice overwrites its
     * fields with whatever the providers return the second time.
     */
    public void injectMembers(LocalProjectProvider instance) {
        inject_cacheProvider(instance, this.cacheProvider.get());
        inject_nameParser(instance, this.nameParserProvider.get());
    }

    /**
     * Writes the field directly with no null check, so a null argument is stored as-is and the
     * field must be visible from this package.
     */
    public static void inject_cacheProvider(LocalProjectProvider instance, IBundleCacheProvider _cacheProvider) {
        instance.cacheProvider = _cacheProvider;
    }

    public static void inject_nameParser(LocalProjectProvider instance, DocumentTypeRepository _nameParser) {
        instance.nameParser = _nameParser;
    }

    public static MembersInjector<LocalProjectProvider> create(Provider<IBundleCacheProvider> cacheProvider, Provider<DocumentTypeRepository> nameParserProvider) {
        return new LocalProjectProvider_MembersInjector(cacheProvider, nameParserProvider);
    }
}
