/*
 * Posted to the preview activity's handler, so a bitmap that a loader decoded in the background is
 * set on that loader's PhotoView on the handler's thread.
 */
package com.obvilor.utils.choosepic;

import android.graphics.Bitmap;

class SetBitmapRunnable implements Runnable {
    final Bitmap bitmap;
    final ImageLoadThread loader;

    SetBitmapRunnable(ImageLoadThread loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    public void run() {
        this.loader.photoView.setImageBitmap(bitmap);
    }
}
