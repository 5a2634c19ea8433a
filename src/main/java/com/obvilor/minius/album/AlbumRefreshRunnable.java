/*
 * Runnable that calls the activity's selectFirstImage, the same single action AlbumInitRunnable
 * performs.
 */
package com.obvilor.minius.album;

class AlbumRefreshRunnable implements Runnable {
    final AlbumActivity activity;

    AlbumRefreshRunnable(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectFirstImage();
    }
}
