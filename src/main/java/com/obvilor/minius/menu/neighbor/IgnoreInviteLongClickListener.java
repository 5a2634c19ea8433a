/*
 * Long-press handler on an invite row in the add-neighbor list that shows an alert for ignoring
 * the request. Confirming runs IgnoreInviteRunnable, which passes the item's mCid and row position
 * to ignoreInviteRequest.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

import com.obvilor.minius.layoututils.dialog.XNCommonDeleteAlert;

class IgnoreInviteLongClickListener implements View.OnLongClickListener {

    final MenuNeighborAddAdapter adapter;

    final MenuNeighborAddNeighborFragment.NeighborItem item;

    final int position;

    IgnoreInviteLongClickListener(MenuNeighborAddAdapter adapter,
                                  MenuNeighborAddNeighborFragment.NeighborItem item,
                                  int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        XNCommonDeleteAlert.showAlert(this.adapter.fragment.getActivity(),
                "忽略该请求", new IgnoreInviteRunnable(this));
        // Returning false leaves the long press unconsumed, so a click listener on the same view
        // can still fire on release.
        return false;
    }
}
