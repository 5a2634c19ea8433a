/*
 * Runnable whose only action is calling the activity's selectFirstImage.
 */
package com.obvilor.minius.album;

class AlbumInitRunnable implements Runnable {
    final AlbumActivity activity;

    AlbumInitRunnable(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectFirstImage();
    }
}
