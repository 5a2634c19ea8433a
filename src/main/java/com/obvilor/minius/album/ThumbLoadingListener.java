/*
 * After the base class finishes its completion handling, sets the view's background resource to 0.
 * Whatever background showed while loading is therefore removed once the thumbnail arrives.
 */
package com.obvilor.minius.album;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ThumbLoadingListener extends SimpleImageLoadingListener {
    final AlbumThumbImageAdapter adapter;

    ThumbLoadingListener(AlbumThumbImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        view.setBackgroundResource(0);
    }
}
