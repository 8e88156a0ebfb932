package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.mobile.sdk.document.DocumentTypeRepository;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;

import g.b;

import i.a.a;

public final class LocalProjectProvider_MembersInjector implements b<LocalProjectProvider> {
    private final a<IBundleCacheProvider> cacheProvider;
    private final a<DocumentTypeRepository> nameParserProvider;

    public LocalProjectProvider_MembersInjector(a<IBundleCacheProvider> cacheProvider, a<DocumentTypeRepository> nameParserProvider) {
        this.cacheProvider = cacheProvider;
        this.nameParserProvider = nameParserProvider;
    }

    /**
     * Sets both fields on an existing instance, cacheProvider first. Every call takes fresh values
     * from get() on each held source, so calling it again overwrites the earlier ones.
     */
    public void injectMembers(LocalProjectProvider instance) {
        inject_cacheProvider(instance, this.cacheProvider.get());
        inject_nameParser(instance, this.nameParserProvider.get());
    }

    /**
     * Assigns the field directly, so LocalProjectProvider.cacheProvider must stay reachable from
     * this package. A null argument is stored as given.
     */
    public static void inject_cacheProvider(LocalProjectProvider instance, IBundleCacheProvider _cacheProvider) {
        instance.cacheProvider = _cacheProvider;
    }

    public static void inject_nameParser(LocalProjectProvider instance, DocumentTypeRepository _nameParser) {
        instance.nameParser = _nameParser;
    }

    public static b<LocalProjectProvider> create(a<IBundleCacheProvider> cacheProvider, a<DocumentTypeRepository> nameParserProvider) {
        return new LocalProjectProvider_MembersInjector(cacheProvider, nameParserProvider);
    }
}
