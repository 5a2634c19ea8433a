package com.obvilor.utils;

/**
 * The app's shared in-memory bitmap cache, sized at an eighth of the heap.
 */
public class CommonBitmapCache {
    private static CommonBitmapCache singleton = null;

    private final BitmapLruCache cache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));

    public static synchronized CommonBitmapCache getSingleton() {
        if (singleton == null)
            singleton = new CommonBitmapCache();
        return singleton;
    }

    public void clear() {
        cache.evictAll();
    }
}
