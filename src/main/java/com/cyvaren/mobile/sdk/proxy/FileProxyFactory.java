package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk.files.ModuleFileLocator;

public final class FileProxyFactory implements g.c.b {
    private final i.a.a<ModuleFileLocator> provider;

    public FileProxyFactory(i.a.a<ModuleFileLocator> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createFileProxy();
    }

    /**
     * Builds a new proxy per call, reading the held source each time; no instance is reused here.
     */
    public FileProxy createFileProxy() {
        return
                new FileProxy(
                        provider.get()
                );
    }

    public static FileProxyFactory create(i.a.a<ModuleFileLocator> provider) {
        return new FileProxyFactory(provider);
    }
}
