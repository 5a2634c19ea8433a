/*
 * Fetches the image buckets and decodes a placeholder into the static bimap on a background
 * thread. It then posts AlbumLoadCallbackRunnable to the activity's handler, where the adapter is
 * built.
 */
package com.obvilor.utils.choosepic;

import android.graphics.BitmapFactory;

import com.brarano.lovershouse.R;

class AlbumLoadThread extends Thread {
    final PicChooseAlbumActivity activity;

    AlbumLoadThread(PicChooseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.imageBuckets = activity.albumHelper.getImagesBucketList(false);
        PicChooseAlbumActivity.bimap = BitmapFactory.decodeResource(
                activity.getResources(), R.drawable.icon_addpic_unfocused);

        activity.handler.post(new AlbumLoadCallbackRunnable(this));
    }
}
