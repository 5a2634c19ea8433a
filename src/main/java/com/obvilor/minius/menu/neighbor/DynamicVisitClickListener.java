/*
 * Visit button handler on a moment row. It requests home card info for the moment's mCid through
 * the NeighborHouseViewController singleton. It uses the two-argument form with no callback,
 * unlike the add-neighbor visit handler.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouseViewController;

class DynamicVisitClickListener implements View.OnClickListener {

    final MenuNeighborDynamicAdapter adapter;

    final MenuNeighborDynamicFragment.MomentItem item;

    DynamicVisitClickListener(MenuNeighborDynamicAdapter adapter,
                              MenuNeighborDynamicFragment.MomentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NeighborHouseViewController.getInstance().getNeighborHomeCardInfoRequest(item.mCid, false);
    }
}
