/*
 * Dagger factory that wraps the IIdExtractor from its provider in an IdExtractorProxy.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

public final class IdExtractorProxyFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<IIdExtractor> provider;

    public IdExtractorProxyFactory(javax.inject.Provider<IIdExtractor> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createIdExtractorProxy();
    }

    /**
     * Each call creates a new proxy, and with it a new timer, around one extractor taken from the
     * provider.
     */
    public IdExtractorProxy createIdExtractorProxy() {
        return
                new IdExtractorProxy(
                        provider.get()
                );
    }

    public static IdExtractorProxyFactory create(javax.inject.Provider<IIdExtractor> provider) {
        return new IdExtractorProxyFactory(provider);
    }
}
