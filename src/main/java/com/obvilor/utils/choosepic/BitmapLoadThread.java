/*
 * Decodes one bitmap on a background thread and stores it in the shared cache under its key. If a
 * callback was given, it then posts BitmapLoadCallbackRunnable to the cache's handler, so the
 * callback gets the image there. When fromFile is set, decoding the file is tried first and
 * revitionImageSize on the URL is the fallback; otherwise only the URL path is used.
 */
package com.obvilor.utils.choosepic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

class BitmapLoadThread extends Thread {
    final BitmapCache cache;
    final boolean fromFile;
    final String filePath;
    final String imageUrl;
    final String cacheKey;
    final BitmapCache.ImageCallback callback;
    final ImageView imageView;
    Bitmap bitmap;

    BitmapLoadThread(BitmapCache cache, boolean fromFile, String filePath,
            String imageUrl, String cacheKey, BitmapCache.ImageCallback callback, ImageView imageView) {
        this.cache = cache;
        this.fromFile = fromFile;
        this.filePath = filePath;
        this.imageUrl = imageUrl;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            if (fromFile) {
                bitmap = BitmapFactory.decodeFile(filePath);
                // decodeFile returns null for a missing or unreadable file, which falls through to
                // the URL path.
                if (bitmap == null) {
                    bitmap = cache.revitionImageSize(imageUrl);
                }
            } else {
                bitmap = cache.revitionImageSize(imageUrl);
            }
        } catch (Exception e) {
        }
        // An exception leaves bitmap as it was, so both failure and a null decode end here and
        // take the static placeholder from the album activity.
        if (bitmap == null) {
            bitmap = PicChooseAlbumActivity.bimap;
        }
        Log.e(cache.TAG, "-------thumb------" + bitmap);

        // The bitmap is cached before the callback is posted, so any lookup made once the callback
        // runs already finds it.
        cache.put(cacheKey, bitmap);
        if (callback != null) {
            cache.handler.post(new BitmapLoadCallbackRunnable(this));
        }
    }
}
