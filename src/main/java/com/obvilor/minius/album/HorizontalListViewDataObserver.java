/*
 * Reacts to adapter data events on the list view. Both callbacks unblock touch, reset touch state
 * and request a redraw and a layout. A change only sets dataChanged, while an invalidation also
 * calls resetList.
 */
package com.obvilor.minius.album;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {
    final HorizontalListView view;

    HorizontalListViewDataObserver(HorizontalListView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {

        view.dataChanged = true;
        view.blockTouch = false;
        view.resetTouchState();
        view.invalidate();
        view.requestLayout();
    }


    @Override
    public void onInvalidated() {
        view.blockTouch = false;
        view.resetTouchState();
        view.resetList();
        view.invalidate();
        view.requestLayout();
    }
}
