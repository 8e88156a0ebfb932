package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

public final class IdExtractorProxyFactory implements g.c.b {
    private final i.a.a<IIdExtractor> provider;

    public IdExtractorProxyFactory(i.a.a<IIdExtractor> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createIdExtractorProxy();
    }

    /**
     * Builds a new proxy on each call, reading the held source again; nothing is cached at this
     * level.
     */
    public IdExtractorProxy createIdExtractorProxy() {
        return
                new IdExtractorProxy(
                        provider.get()
                );
    }

    public static IdExtractorProxyFactory create(i.a.a<IIdExtractor> provider) {
        return new IdExtractorProxyFactory(provider);
    }
}
