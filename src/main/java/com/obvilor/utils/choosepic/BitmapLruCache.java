/*
 * Weighs each cache entry, a String key with a Bitmap value, by row bytes times height, so maxSize
 * caps total bytes rather than entries: 100 rows of 400 bytes count 40000.
 */
package com.obvilor.utils.choosepic;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache {
    final BitmapCache bitmapCache;

    BitmapLruCache(BitmapCache bitmapCache, int maxSize) {
        super(maxSize);
        this.bitmapCache = bitmapCache;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSize((String) key, (Bitmap) value);
    }

    protected int bitmapSize(String key, Bitmap bitmap) {
        int byteCount = bitmap.getRowBytes() * bitmap.getHeight();
        return byteCount;
    }
}
