/*
 * Drag-and-drop listener for the my-neighbor RecyclerView, built on DragDropTouchListener. The
 * three-argument a override swaps the moved rows in the fragment's adapter, clears the selection
 * at the old index and redraws the new one. The two-argument a override does nothing.
 */
package com.obvilor.minius.menu.neighbor;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

import com.du.android.recyclerview.DragDropTouchListener;

class MyNeighborDragDropListener extends DragDropTouchListener {

    final MenuNeighborMyNeighborFragment fragment;

    MyNeighborDragDropListener(MenuNeighborMyNeighborFragment fragment, RecyclerView recyclerView, Activity activity, Drawable drawable) {
        super(recyclerView, activity, drawable);
        this.fragment = fragment;
    }

    @Override
    protected void a(RecyclerView recyclerView, int position) {

    }

    /**
     * For from 2 and to 3, rows 2 and 3 swap, the selection at 2 is cleared and row 3 is redrawn.
     */
    @Override
    protected void a(RecyclerView recyclerView, int from, int to) {
        // 移动
        this.fragment.adapter.swapPositions(from, to);
        this.fragment.adapter.clearSelection(from);
        this.fragment.adapter.notifyItemChanged(to);
    }
}
