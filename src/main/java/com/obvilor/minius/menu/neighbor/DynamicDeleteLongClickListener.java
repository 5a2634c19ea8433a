/*
 * Long-press handler on a moment row that shows a delete confirmation alert. Confirming runs a
 * DynamicDeleteRunnable that holds this listener and deletes the moment by its date.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

import com.obvilor.minius.layoututils.dialog.XNCommonDeleteAlert;

class DynamicDeleteLongClickListener implements View.OnLongClickListener {
    final MenuNeighborDynamicAdapter adapter;

    final MenuNeighborDynamicFragment.MomentItem item;

    DynamicDeleteLongClickListener(MenuNeighborDynamicAdapter adapter,
                                   MenuNeighborDynamicFragment.MomentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        XNCommonDeleteAlert.showAlert(this.adapter.fragment.getActivity(),
                "删除该动态", new DynamicDeleteRunnable(this));
        // Returning false reports the long press as unconsumed, so a click listener on the view
        // can still fire on release.
        return false;
    }
}
