/*
 * Dagger factory that wraps the IdJoiner from its provider in an IdFieldsProxy.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdJoiner;

public final class IdFieldsProxyFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<IdJoiner> provider;

    public IdFieldsProxyFactory(javax.inject.Provider<IdJoiner> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createIdFieldsProxy();
    }

    /**
     * Takes one joiner from the provider per call and returns a new proxy; get() goes through this
     * method.
     */
    public IdFieldsProxy createIdFieldsProxy() {
        return
                new IdFieldsProxy(
                        provider.get()
                );
    }

    public static IdFieldsProxyFactory create(javax.inject.Provider<IdJoiner> provider) {
        return new IdFieldsProxyFactory(provider);
    }
}
