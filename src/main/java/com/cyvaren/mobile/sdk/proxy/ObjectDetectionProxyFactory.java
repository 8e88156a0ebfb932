/*
 * Dagger factory that wraps the DocumentClassifier from its provider in an ObjectDetectionProxy.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk.classification.DocumentClassifier;

public final class ObjectDetectionProxyFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<DocumentClassifier> provider;

    public ObjectDetectionProxyFactory(javax.inject.Provider<DocumentClassifier> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createObjectDetectionProxy();
    }

    /**
     * Each call takes one classifier from the provider and returns a new proxy; get() goes through
     * here and returns it typed as Object.
     */
    public ObjectDetectionProxy createObjectDetectionProxy() {
        return
                new ObjectDetectionProxy(
                        provider.get()
                );
    }

    public static ObjectDetectionProxyFactory create(javax.inject.Provider<DocumentClassifier> provider) {
        return new ObjectDetectionProxyFactory(provider);
    }
}
