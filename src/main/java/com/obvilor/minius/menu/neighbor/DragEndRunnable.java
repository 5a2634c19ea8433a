/*
 * Runs when a my-neighbor row drag ends. It resets the row's right panel background to white, asks
 * the fragment to refresh ranks, then clears the adapter's sortable flag.
 */
package com.obvilor.minius.menu.neighbor;

import com.brarano.lovershouse.R;

class DragEndRunnable implements Runnable {

    final DragStartTouchListener parent;

    DragEndRunnable(DragStartTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.holder.mRightParentRl.setBackgroundColor(this.parent.adapter.fragment.getResources().getColor(R.color.white));
        // 刷新Rank
        this.parent.adapter.fragment.refreshRanks();
        // Clearing sortable last lets DragStartTouchListener start a new drag on the next touch.
        this.parent.adapter.sortable = false;
    }
}
