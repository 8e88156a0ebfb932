package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk.classification.DocumentClassifier;

public final class ObjectDetectionProxyFactory implements g.c.b {
    private final i.a.a<DocumentClassifier> provider;

    public ObjectDetectionProxyFactory(i.a.a<DocumentClassifier> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createObjectDetectionProxy();
    }

    /**
     * Each call builds a separate proxy and reads the held source anew, so no instance is shared
     * between calls.
     */
    public ObjectDetectionProxy createObjectDetectionProxy() {
        return
                new ObjectDetectionProxy(
                        provider.get()
                );
    }

    public static ObjectDetectionProxyFactory create(i.a.a<DocumentClassifier> provider) {
        return new ObjectDetectionProxyFactory(provider);
    }
}
