/*
 * Dagger factory that wraps the ImagePerfector from its provider in an ImagePerfectionProxy.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk._internal.extraction.id.ImagePerfector;

public final class ImagePerfectionProxyFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<ImagePerfector> provider;

    public ImagePerfectionProxyFactory(javax.inject.Provider<ImagePerfector> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createImagePerfectionProxy();
    }

    /**
     * Each call takes one perfector from the provider and returns a new proxy; get() returns the
     * same object through the raw Factory interface.
     */
    public ImagePerfectionProxy createImagePerfectionProxy() {
        return
                new ImagePerfectionProxy(
                        provider.get()
                );
    }

    public static ImagePerfectionProxyFactory create(javax.inject.Provider<ImagePerfector> provider) {
        return new ImagePerfectionProxyFactory(provider);
    }
}
