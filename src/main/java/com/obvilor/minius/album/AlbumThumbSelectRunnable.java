/*
 * Runnable that passes its stored image name to addUploadedImage on the activity of the
 * SaveImageTask that owns it.
 */
package com.obvilor.minius.album;

class AlbumThumbSelectRunnable implements Runnable {
    final AlbumActivity.SaveImageTask owner;
    final private String path;

    AlbumThumbSelectRunnable(AlbumActivity.SaveImageTask owner, String imageName) {
        this.owner = owner;
        this.path = imageName;
    }

    @Override
    public void run() {
        owner.activity.addUploadedImage(path);
    }
}
