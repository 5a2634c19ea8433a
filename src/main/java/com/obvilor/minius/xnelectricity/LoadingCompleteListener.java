/*
 * Image-loading listener built per request with a flag and the target view.
 */
package com.obvilor.minius.xnelectricity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * When doListener is set, hands the loaded bitmap and its view to the listener set through
 * ElectricityImageLoaderUtils.setOnLoadingCompleteListener.
 */
final class LoadingCompleteListener extends SimpleImageLoadingListener {
    final boolean doListener;
    final ImageView imageView;

    LoadingCompleteListener(boolean doListener, ImageView imageView) {
        this.doListener = doListener;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The static listener is read when loading completes, not at construction, so whichever
        // listener is registered at that moment is the one called.
        ElectricityImageLoaderUtils.OnLoadingCompleteListener listener = ElectricityImageLoaderUtils.loadingListener;
        if (doListener && listener != null) {
            // The bitmap is stored on the listener before the callback, and the callback gets the
            // view given at construction.
            listener.mLoadedBitmap = loadedImage;
            listener.onLoadingComplete(imageView);
        }
    }
}
