package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldExtractor;

public final class IdFieldsProxyFactory implements g.c.b {
    private final i.a.a<IdFieldExtractor> provider;

    public IdFieldsProxyFactory(i.a.a<IdFieldExtractor> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createIdFieldsProxy();
    }

    /**
     * Builds a new proxy per call, reading the held source each time rather than keeping one
     * instance.
     */
    public IdFieldsProxy createIdFieldsProxy() {
        return
                new IdFieldsProxy(
                        provider.get()
                );
    }

    public static IdFieldsProxyFactory create(i.a.a<IdFieldExtractor> provider) {
        return new IdFieldsProxyFactory(provider);
    }
}
