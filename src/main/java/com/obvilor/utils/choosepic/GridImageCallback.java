/*
 * Callback for grid thumbnails. It sets the loaded bitmap on its ImageView only when params[0]
 * equals the view's tag, and otherwise only logs.
 */
package com.obvilor.utils.choosepic;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class GridImageCallback implements BitmapCache.ImageCallback {
    final ImageGridAdapter adapter;

    GridImageCallback(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void imageLoad(ImageView imageView, Bitmap bitmap,
            Object... params) {
        if (imageView != null && bitmap != null) {
            // params[0] must be the image URL as a String; an empty params array or another type
            // throws here.
            String url = (String) params[0];
            // A view whose tag now holds a different URL is showing another item, so the bitmap is
            // dropped instead of being shown there.
            if (url != null && url.equals((String) imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            } else {
                Log.e(adapter.tag, "callback, bmp not match");
            }
        } else {
            Log.e(adapter.tag, "callback, bmp null");
        }
    }
}
