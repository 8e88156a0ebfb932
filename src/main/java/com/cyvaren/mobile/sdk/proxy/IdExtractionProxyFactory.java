/*
 * Dagger factory that produces an IdExtractionProxy wrapping the IdDocumentExtractor supplied by
 * its provider.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentExtractor;

public final class IdExtractionProxyFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<IdDocumentExtractor> provider;

    public IdExtractionProxyFactory(javax.inject.Provider<IdDocumentExtractor> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createIdExtractionProxy();
    }

    /**
     * Builds a fresh proxy each time and takes one extractor from the provider; get() routes
     * through here, so both entry points behave alike.
     */
    public IdExtractionProxy createIdExtractionProxy() {
        return
                new IdExtractionProxy(
                        provider.get()
                );
    }

    public static IdExtractionProxyFactory create(javax.inject.Provider<IdDocumentExtractor> provider) {
        return new IdExtractionProxyFactory(provider);
    }
}
