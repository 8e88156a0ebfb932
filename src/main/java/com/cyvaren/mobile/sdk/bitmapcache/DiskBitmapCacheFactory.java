/*
 * Dagger factory that builds a new DiskBitmapCache from its context provider on every get call,
 * keeping no instance of its own.
 */
package com.cyvaren.mobile.sdk.bitmapcache;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DiskBitmapCacheFactory implements Factory<DiskBitmapCache> {
	private final Provider<Context> contextProvider;

	public DiskBitmapCacheFactory(final Provider<Context> contextProvider) {
		super();
		this.contextProvider = contextProvider;
	}

	public static DiskBitmapCacheFactory create(final Provider<Context> contextProvider) {
		return new DiskBitmapCacheFactory(contextProvider);
	}

	@Override
	public DiskBitmapCache get() {
		return provideDiskBitmapCache();
	}

	public DiskBitmapCache provideDiskBitmapCache() {
		// Each call runs the cache constructor again, which creates the directory if needed and
		// trims it.
		return new DiskBitmapCache(contextProvider.get());
	}
}
