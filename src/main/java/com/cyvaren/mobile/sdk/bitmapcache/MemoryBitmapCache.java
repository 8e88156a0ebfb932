/*
 * Keeps bitmaps in an in-memory LRU map keyed by identifier, with entries measured in kilobytes
 * and capped at one fifth of the VM's maximum heap.
 */
package com.cyvaren.mobile.sdk.bitmapcache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.cyvaren.mobile.sdk._internal.BitmapCache;

public class MemoryBitmapCache implements BitmapCache {
	private static final double CACHE_FRACTION = 0.20;
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(maxCacheSize()) {
		@Override
		protected int sizeOf(final String key, final Bitmap value) {
			return sizeInKilobytes(key, value);
		}

		protected int sizeInKilobytes(final String key, final Bitmap value) {
			return value.getByteCount() / 1024;
		}
	};

	private int maxCacheSize() {
		// Example: a maxMemory of 268,435,456 bytes gives 262,144 KB × 0.20 = 52,428.8, which the
		// cast truncates to 52,428 KB.
		return (int) (Runtime.getRuntime().maxMemory() / 1024 * CACHE_FRACTION);
	}

	@Override
	public boolean put(final String identifier, final Bitmap bitmap) {
		// An existing entry is never replaced; put returns false and leaves it. The lookup also
		// marks that entry as recently used.
		if (getBitmap(identifier) == null) {
			cache.put(identifier, bitmap);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Bitmap getBitmap(final String identifier) {
		return cache.get(identifier);
	}

	@Override
	public Bitmap remove(final String identifier) {
		return cache.remove(identifier);
	}
}
