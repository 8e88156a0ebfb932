/*
 * Dagger factory that wraps the IdVerifier from its provider in an IdVerificationProxy.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdVerifier;

public final class IdVerificationProxyFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<IdVerifier> provider;

    public IdVerificationProxyFactory(javax.inject.Provider<IdVerifier> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createIdVerificationProxy();
    }

    /**
     * Builds a new proxy on each call around one verifier from the provider; the raw get() returns
     * the same object typed as Object.
     */
    public IdVerificationProxy createIdVerificationProxy() {
        return
                new IdVerificationProxy(
                        provider.get()
                );
    }

    public static IdVerificationProxyFactory create(javax.inject.Provider<IdVerifier> provider) {
        return new IdVerificationProxyFactory(provider);
    }
}
