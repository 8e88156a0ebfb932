/*
 * Singleton Dagger factory; each get call builds a new, empty MemoryBitmapCache, so sharing one
 * cache needs scoping outside this class.
 */
package com.cyvaren.mobile.sdk.bitmapcache;

import dagger.internal.Factory;

public final class MemoryBitmapCacheFactory implements Factory<MemoryBitmapCache> {
	private static final MemoryBitmapCacheFactory INSTANCE = new MemoryBitmapCacheFactory();

	public static MemoryBitmapCacheFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public MemoryBitmapCache get() {
		return provideMemoryBitmapCache();
	}

	public MemoryBitmapCache provideMemoryBitmapCache() {
		return new MemoryBitmapCache();
	}
}
