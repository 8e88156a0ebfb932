/*
 * Exposes the memory and disk bitmap caches under the shared BitmapCache interface, each passed
 * through unchanged and marked channel-scoped.
 */
package com.cyvaren.mobile.sdk.bitmapcache;

import com.cyvaren.mobile.sdk._internal.BitmapCache;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;

public class CacheModule {
	@ChannelScope public BitmapCache provideMemoryCache(final MemoryBitmapCache memoryCache) {
		return memoryCache;
	}

	@ChannelScope public BitmapCache provideDiskCache(final DiskBitmapCache diskCache) {
		return diskCache;
	}
}
