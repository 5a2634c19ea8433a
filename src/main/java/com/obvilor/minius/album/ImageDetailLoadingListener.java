/*
 * Drives the detail fragment's loading bar around an image load: it is shown when loading starts
 * and hidden on completion. On failure the bar is left as it is; the view's pending display task
 * is cancelled, the loader's memory cache is cleared and garbage collection is requested. A
 * cancelled load does nothing.
 */
package com.obvilor.minius.album;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

class ImageDetailLoadingListener implements ImageLoadingListener {
    final AlbumImageDetailFragment fragment;

    ImageDetailLoadingListener(AlbumImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        fragment.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The cast requires the loader's target view to be a PhotoView.
        PhotoView v = (PhotoView) view;
        ImageLoader.getInstance().cancelDisplayTask(v);
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.loadingBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
