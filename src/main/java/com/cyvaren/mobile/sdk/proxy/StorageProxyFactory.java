/*
 * Dagger factory that wraps the ProjectFileLocator from its provider in a StorageProxy.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk.files.ProjectFileLocator;

public final class StorageProxyFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<ProjectFileLocator> provider;

    public StorageProxyFactory(javax.inject.Provider<ProjectFileLocator> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createStorageProxy();
    }

    /**
     * Each call takes one locator from the provider and returns a new proxy; get() returns the
     * same object through the raw Factory interface.
     */
    public StorageProxy createStorageProxy() {
        return
                new StorageProxy(
                        provider.get()
                );
    }

    public static StorageProxyFactory create(javax.inject.Provider<ProjectFileLocator> provider) {
        return new StorageProxyFactory(provider);
    }
}
