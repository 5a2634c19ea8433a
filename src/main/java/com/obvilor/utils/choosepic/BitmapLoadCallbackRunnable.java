/*
 * Posted to the cache's handler by BitmapLoadThread, this passes the loaded bitmap, its target
 * view and its URL to the caller's callback.
 */
package com.obvilor.utils.choosepic;

class BitmapLoadCallbackRunnable implements Runnable {
    final BitmapLoadThread loader;

    BitmapLoadCallbackRunnable(BitmapLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.callback.imageLoad(loader.imageView, loader.bitmap,
                loader.imageUrl);
    }
}
