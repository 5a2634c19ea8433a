/*
 * Serves as the listener of an image load. On success it reads XnImageLoaderUtils' static listener
 * as it is at that moment, stores the bitmap in it and calls it with the ImageView given at
 * construction rather than the loader's view argument.
 */
package com.obvilor.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * When operateWindow is set, hands the loaded bitmap and its view to the listener set through
 * XnImageLoaderUtils.setOnLoadingCompleteListener.
 */
final class LoadingCompleteHandler extends SimpleImageLoadingListener {
    final boolean operateWindow;
    final ImageView iView;

    LoadingCompleteHandler(boolean operateWindow, ImageView iView) {
        this.operateWindow = operateWindow;
        this.iView = iView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        XnImageLoaderUtils.OnLoadingCompleteListener listener = XnImageLoaderUtils.loadingCompleteListener;
        if (operateWindow && listener != null) {
            // Stored before the call, so the listener can read mLoadedBitmap inside
            // onLoadingComplete.
            listener.mLoadedBitmap = loadedImage;
            listener.onLoadingComplete(iView);
        }
    }
}
