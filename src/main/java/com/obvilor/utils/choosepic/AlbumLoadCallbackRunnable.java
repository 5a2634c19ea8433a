/*
 * Posted by AlbumLoadThread to the activity's handler, this builds a bucket adapter from the
 * loaded buckets and attaches it to the grid view.
 */
package com.obvilor.utils.choosepic;

class AlbumLoadCallbackRunnable implements Runnable {
    final AlbumLoadThread loader;

    AlbumLoadCallbackRunnable(AlbumLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.adapter = new ImageBucketAdapter(loader.activity, loader.activity.imageBuckets);
        loader.activity.gridView.setAdapter(loader.activity.adapter);
    }
}
