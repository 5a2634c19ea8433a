/*
 * An LRU map from string keys to bitmaps whose budget is counted in bytes, because each entry
 * weighs its pixel buffer size, so maxSize is a total byte count.
 */
package com.obvilor.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * LRU Bitmap cache class
 *
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
    final CommonBitmapCache cache;

    BitmapLruCache(CommonBitmapCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }


	@Override
	protected int sizeOf(String key, Bitmap value) {
		return getBitmapSize(key, value);
	}

	protected int getBitmapSize(String key, Bitmap bitmap) {
		// Row bytes times height is the pixel buffer size, e.g. 100 rows of 400 bytes weigh 40000
		// against maxSize.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
