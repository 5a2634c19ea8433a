/*
 * Image-loading callback for the fragment's large image. A completed load only defers to the base
 * class. A failed load cancels the view's pending display task, empties the loader's memory cache,
 * asks the JVM to collect garbage, and then clears the cache again.
 */
package com.obvilor.minius.album;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AlbumBitImageLoadingListener extends SimpleImageLoadingListener {
    final AlbumBitImageFragment fragment;

    AlbumBitImageLoadingListener(AlbumBitImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // The cast requires the loader to have been given an ImageView; any other view type throws
        // ClassCastException here.
        ImageView v = (ImageView) view;
        ImageLoader.getInstance().cancelDisplayTask(v);
        ImageLoader.getInstance().cancelDisplayTask(v);
        // The memory cache belongs to the singleton loader, so clearing it drops cached bitmaps
        // for every view, not only this one.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();

        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
