/*
 * Decodes one preview page's image on a background thread, then posts it to the preview activity's
 * handler, which sets it on that page's PhotoView through SetBitmapRunnable. On IOException it
 * prints the trace and posts nothing, so the page stays black.
 */
package com.obvilor.utils.choosepic;

import android.graphics.Bitmap;

import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

class ImageLoadThread extends Thread {

    final int position;
    final PhotoView photoView;
    final PreviewActivity.PreviewPagerAdapter adapter;
    final PreviewActivity activity;

    ImageLoadThread(PreviewActivity activity, PreviewActivity.PreviewPagerAdapter adapter, int position, PhotoView photoView) {
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
        this.photoView = photoView;
    }

    public void run() {
        try {
            Bitmap bitmap = Bimp.fitRevitionImageSize(this.adapter.items.get(position).imagePath);
            activity.handler.post(new SetBitmapRunnable(this, bitmap));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
