package com.SelvoTro.BImageLoad;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails kept in memory by file path, within an eighth of the heap.
 */
public class MemoryCacheUtils {
	private static MemoryCacheUtils mMemoryCacheUtils = null;
	private LruCache<String, Bitmap> mMemoryCache;

	private MemoryCacheUtils() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mMemoryCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static synchronized MemoryCacheUtils getInstance() {
		if (mMemoryCacheUtils == null) {
			mMemoryCacheUtils = new MemoryCacheUtils();
		}
		return mMemoryCacheUtils;
	}

	/**
	 * Null for a null key or one that is not cached.
	 */
	public Bitmap getBitmapFromMemory(String key) {
		if (key == null) {
			return null;
		}
		return mMemoryCache.get(key);
	}

	public void setBitmapToMemory(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			mMemoryCache.put(key, bitmap);
		}
	}
}
