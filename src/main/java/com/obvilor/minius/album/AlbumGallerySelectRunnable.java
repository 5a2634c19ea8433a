/*
 * Runnable that selects a fixed gallery position on the activity, treating -1 as no selection and
 * doing nothing.
 */
package com.obvilor.minius.album;

class AlbumGallerySelectRunnable implements Runnable {
    final AlbumActivity activity;
    final int position;

    AlbumGallerySelectRunnable(AlbumActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        if (position != -1) {
            activity.gallerySelect(position);
        }
    }
}
