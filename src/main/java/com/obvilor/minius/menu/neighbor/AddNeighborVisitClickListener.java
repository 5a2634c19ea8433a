/*
 * Visit button handler for an add-neighbor row. It requests the neighbor's home card info for mCid
 * through the NeighborHouseViewController singleton. It passes an AddNeighborItemClickRunnable as
 * the callback, so the row click action is tied to that request.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouseViewController;

class AddNeighborVisitClickListener implements View.OnClickListener {

    final MenuNeighborAddAdapter adapter;

    final MenuNeighborAddNeighborFragment.NeighborItem item;

    final int position;

    AddNeighborVisitClickListener(MenuNeighborAddAdapter adapter,
                                  MenuNeighborAddNeighborFragment.NeighborItem item,
                                  int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The runnable keeps a reference to this listener rather than copies of mCid and position,
        // so it uses the item and position captured at construction.
        NeighborHouseViewController.getInstance().getNeighborHomeCardInfoRequest(this.item.mCid, false,
                new AddNeighborItemClickRunnable(this), null);
    }
}
