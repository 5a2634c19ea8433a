/*
 * Runnable that, when run, calls restorePendingPhoto on the album activity it was built with.
 */
package com.obvilor.minius.album;

class RestoreRunnable implements Runnable
{
    final AlbumActivity activity;

    RestoreRunnable(final AlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.restorePendingPhoto();
    }
}
