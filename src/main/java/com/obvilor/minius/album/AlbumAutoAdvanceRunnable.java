package com.obvilor.minius.album;

/**
 * Moves the gallery selection to the neighbouring image; from the last image it steps back instead.
 */
class AlbumAutoAdvanceRunnable implements Runnable {
    /**
     * With an empty list, size() - 1 is -1 and the modulo divides by zero.
     */
    final AlbumActivity activity;

    AlbumAutoAdvanceRunnable(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentIndex == activity.imageList.size() - 1) {
            // On the last item this selects currentIndex - 1; with one image that is -1.
            activity.gallerySelect(((activity.currentIndex - 1) % activity.imageList.size()));
        } else {
            activity.gallerySelect(((activity.currentIndex + 1) % activity.imageList.size()));
        }
    }
}
