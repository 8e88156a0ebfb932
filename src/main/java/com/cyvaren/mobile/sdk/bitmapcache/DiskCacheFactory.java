/*
 * Dagger factory that takes a DiskBitmapCache from its provider, passes it through
 * CacheModule.provideDiskCache, and hands it out as a BitmapCache.
 */
package com.cyvaren.mobile.sdk.bitmapcache;

import app.strings.NativeBridge;

import com.cyvaren.mobile.sdk._internal.BitmapCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DiskCacheFactory implements Factory<BitmapCache> {
	private final CacheModule module;
	private final Provider<DiskBitmapCache> diskCacheProvider;

	public DiskCacheFactory(final CacheModule module, final Provider<DiskBitmapCache> diskCacheProvider) {
		this.module = module;
		this.diskCacheProvider = diskCacheProvider;
	}

	@Override
	public BitmapCache get() {
		return provideDiskCache();
	}

	public static DiskCacheFactory create(final CacheModule module, final Provider<DiskBitmapCache> diskCacheProvider) {
		return new DiskCacheFactory(module, diskCacheProvider);
	}

	public BitmapCache provideDiskCache() {
		// The provider is queried on each call; Preconditions.checkNotNull throws
		// NullPointerException with the given message if the module returns null.
		return Preconditions.checkNotNull(module.provideDiskCache(diskCacheProvider.get()), NativeBridge.getString(17783));
	}

	/**
	 * Static path for callers that already hold the module and a cache instance, with the same
	 * null check as provideDiskCache.
	 */
	public static BitmapCache provideDiskCacheProxy(final CacheModule instance, final DiskBitmapCache diskCache) {
		return Preconditions.checkNotNull(instance.provideDiskCache(diskCache), NativeBridge.getString(17782));
	}
}
