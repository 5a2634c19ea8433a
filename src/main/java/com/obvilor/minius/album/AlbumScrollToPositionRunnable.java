/*
 * Converts a pixel offset into a list index, scrolls that item into place using mPlaceholderWidth
 * as the offset, clears hasPreviousSelection and then selects the same index.
 */
package com.obvilor.minius.album;

import android.support.v7.widget.LinearLayoutManager;

class AlbumScrollToPositionRunnable implements Runnable {
    final AlbumActivity activity;
    final int position;

    AlbumScrollToPositionRunnable(AlbumActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // With thumbWidth 100, position 250 gives 250 / 100 + 1 = 3, because integer division
        // drops the remainder; a thumbWidth of 0 throws ArithmeticException.
        int adjustedIndex = (position / activity.thumbWidth) + 1;
        ((LinearLayoutManager) activity.galleryView.getLayoutManager()).scrollToPositionWithOffset(adjustedIndex, activity.mPlaceholderWidth);
        activity.hasPreviousSelection = false;
        int oldindex = (position / activity.thumbWidth) + 1;
        activity.selectImageAt(oldindex, true);
    }
}
