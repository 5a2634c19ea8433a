/*
 * Touch listener on a my-neighbor row that starts a drag-and-drop reorder. It acts only while the
 * adapter's sortable flag is false: it sets the flag, installs start and end hooks on the
 * fragment's shared drag-drop listener, and starts the drag. DragEndRunnable later resets the
 * flag.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.MotionEvent;
import android.view.View;

class DragStartTouchListener implements View.OnTouchListener {

    final MenuNeighborMyNeighborFragment.NeighborAdapter adapter;

    final MenuNeighborMyNeighborFragment.NeighborViewHolder holder;

    DragStartTouchListener(MenuNeighborMyNeighborFragment.NeighborAdapter adapter,
                           MenuNeighborMyNeighborFragment.NeighborViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 未处于拖动中时才开始拖动
        if (this.adapter.sortable == false) {
            // Setting sortable before startDrag stops later touches on any row of this adapter
            // from starting a second drag until the end hook clears it.
            this.adapter.sortable = true;
            this.adapter.fragment.dragDropListener.setStartRunnable(new DragStartBackgroundRunnable(this));
            this.adapter.fragment.dragDropListener.setEndDragRunnable(new DragEndRunnable(this));
            this.adapter.fragment.dragDropListener.startDrag();
        }

        // Returning false leaves the event unconsumed, so the view's other touch handling still
        // runs.
        return false;
    }
}
