package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdVerifier;

public final class IdVerificationProxyFactory implements g.c.b {
    private final i.a.a<IdVerifier> provider;

    public IdVerificationProxyFactory(i.a.a<IdVerifier> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createIdVerificationProxy();
    }

    /**
     * Every call yields a separate proxy and reads the held source anew; no instance is kept
     * between calls.
     */
    public IdVerificationProxy createIdVerificationProxy() {
        return
                new IdVerificationProxy(
                        provider.get()
                );
    }

    public static IdVerificationProxyFactory create(i.a.a<IdVerifier> provider) {
        return new IdVerificationProxyFactory(provider);
    }
}
