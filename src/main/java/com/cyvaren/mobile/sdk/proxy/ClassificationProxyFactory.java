/*
 * Dagger factory that builds a ClassificationProxy around whatever ImageClassifier the injected
 * provider yields.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk.classification.ImageClassifier;

public final class ClassificationProxyFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<ImageClassifier> provider;

    public ClassificationProxyFactory(javax.inject.Provider<ImageClassifier> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createClassificationProxy();
    }

    /**
     * Each call asks the provider once and wraps that classifier in a new proxy; get() returns the
     * same kind of object through the raw Factory interface.
     */
    public ClassificationProxy createClassificationProxy() {
        return
            new ClassificationProxy(
                    provider.get()
            );
    }

    public static ClassificationProxyFactory create(javax.inject.Provider<ImageClassifier> provider) {
        return new ClassificationProxyFactory(provider);
    }
}
