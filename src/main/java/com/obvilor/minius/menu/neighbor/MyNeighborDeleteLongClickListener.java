/*
 * Long-press handler on a my-neighbor row that offers deletion only while isSortButtonDone returns
 * false. Confirming runs DeleteNeighborRunnable, which asks the fragment to delete the item's
 * mCid.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

import com.obvilor.minius.layoututils.dialog.XNCommonDeleteAlert;

class MyNeighborDeleteLongClickListener implements View.OnLongClickListener {
    final MenuNeighborMyNeighborFragment.NeighborAdapter adapter;

    final MenuNeighborMyNeighborFragment.NeighborItem item;

    MyNeighborDeleteLongClickListener(MenuNeighborMyNeighborFragment.NeighborAdapter adapter,
                                      MenuNeighborMyNeighborFragment.NeighborItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // When isSortButtonDone returns true, no alert is shown and the press is still reported as
        // unconsumed.
        if (this.adapter.fragment.isSortButtonDone() == false) {
            XNCommonDeleteAlert.showAlert(this.adapter.fragment.getActivity(),
                    "删除该邻居", new DeleteNeighborRunnable(this));
        }
        return false;
    }
}
