/*
 * Keeps decoded bitmaps by file path in one lazily built shared instance. A path is decoded at
 * full size on its first request and served from the LRU cache after that, until clear empties it.
 */
package com.obvilor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The app's shared in-memory bitmap cache, sized at an eighth of the heap.
 */
public class CommonBitmapCache {
    private static CommonBitmapCache singleton = null;

    /**
     * The limit is an eighth of Runtime.maxMemory(), which counts bytes: a 256 MB heap gives
     * 33554432.
     */
    private final BitmapLruCache cache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));

    public static synchronized CommonBitmapCache getSingleton() {
        if (singleton == null)
            singleton = new CommonBitmapCache();
        return singleton;
    }

    /** The picture at the full path, decoded once and then kept; null when there is none. */
    public Bitmap getPicBitmapWithAsRoot(String path) {
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            // A failed decode is not cached, so a missing file is tried again on every call.
            if (bitmap != null)
                cache.put(path, bitmap);
        }
        return bitmap;
    }

    public void clear() {
        cache.evictAll();
    }
}
