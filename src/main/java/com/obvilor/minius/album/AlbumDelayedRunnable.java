/*
 * Runnable whose only work is calling requestNetworkSync(true) on the activity it was built with.
 */
package com.obvilor.minius.album;

class AlbumDelayedRunnable implements Runnable {
    final AlbumActivity activity;

    AlbumDelayedRunnable(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestNetworkSync(true);
    }
}
