/*
 * Dagger factory that wraps the ModuleFileLocator from its provider in a FileProxy.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk.files.ModuleFileLocator;

public final class FileProxyFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<ModuleFileLocator> provider;

    public FileProxyFactory(javax.inject.Provider<ModuleFileLocator> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createFileProxy();
    }

    /**
     * Calls provider.get() once per invocation and returns a new proxy, so two get() calls yield
     * two distinct FileProxy objects.
     */
    public FileProxy createFileProxy() {
        return
                new FileProxy(
                        provider.get()
                );
    }

    public static FileProxyFactory create(javax.inject.Provider<ModuleFileLocator> provider) {
        return new FileProxyFactory(provider);
    }
}
