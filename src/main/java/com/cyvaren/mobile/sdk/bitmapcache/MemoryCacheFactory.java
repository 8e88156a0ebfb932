/*
 * Dagger factory that takes a MemoryBitmapCache from its provider, routes it through
 * CacheModule.provideMemoryCache, and hands it out as a BitmapCache.
 */
package com.cyvaren.mobile.sdk.bitmapcache;

import app.strings.NativeBridge;

import com.cyvaren.mobile.sdk._internal.BitmapCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MemoryCacheFactory implements Factory<BitmapCache> {
	private final CacheModule module;
	private final Provider<MemoryBitmapCache> memoryCacheProvider;

	public MemoryCacheFactory(final CacheModule module, final Provider<MemoryBitmapCache> memoryCacheProvider) {
		super();
		this.module = module;
		this.memoryCacheProvider = memoryCacheProvider;
	}

	public static BitmapCache provideMemoryCacheProxy(final CacheModule instance, final MemoryBitmapCache memoryCache) {
		// Static path for callers that already hold both objects. Like provideMemoryCache, it
		// throws NullPointerException with the supplied message if the module returns null.
		return Preconditions.checkNotNull(instance.provideMemoryCache(memoryCache), NativeBridge.getString(17789));
	}

	public static MemoryCacheFactory create(final CacheModule module, final Provider<MemoryBitmapCache> memoryCacheProvider) {
		return new MemoryCacheFactory(module, memoryCacheProvider);
	}

	@Override
	public BitmapCache get() {
		return provideMemoryCache();
	}

	public BitmapCache provideMemoryCache() {
		// The provider is asked again on each call, so whether the same cache comes back depends
		// on that provider.
		return Preconditions.checkNotNull(module.provideMemoryCache(memoryCacheProvider.get()), NativeBridge.getString(17790));
	}
}
