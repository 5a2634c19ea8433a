/*
 * Tracks horizontal scrolling of the activity's list. A drag sets the activity's
 * hasPreviousSelection flag. When scrolling then comes to rest with that flag set, trueAutoSelect
 * receives the total dx accumulated since this listener started.
 */
package com.obvilor.minius.album;

import android.support.v7.widget.RecyclerView;

class AlbumScrollListener extends RecyclerView.OnScrollListener {
    private int scrollDistance;
    final AlbumActivity activity;

    AlbumScrollListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //newState-0:IDLE,1:DRAGGING,  2:SETTLING
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.hasPreviousSelection = true;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (activity.hasPreviousSelection) {
                activity.trueAutoSelect(scrollDistance);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The running sum of every horizontal delta is never reset, so it is the net offset from
        // the start; for example, +120 followed by -30 gives 90.
        scrollDistance += dx;
    }
}
