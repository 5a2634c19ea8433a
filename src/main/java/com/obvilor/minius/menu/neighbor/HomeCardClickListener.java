/*
 * Opens a neighbor's home card when a row of the my-neighbor list is tapped: onClick asks the
 * shared NeighborHouseViewController for that row's cid and tags the request with the
 * visit-from-my-neighbors statistics event.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouseViewController;
import com.obvilor.utils.umengsocial.UmengStatistics;

class HomeCardClickListener implements View.OnClickListener {
    final MenuNeighborMyNeighborFragment.NeighborAdapter adapter;
    final MenuNeighborMyNeighborFragment.NeighborItem item;

    HomeCardClickListener(MenuNeighborMyNeighborFragment.NeighborAdapter adapter, MenuNeighborMyNeighborFragment.NeighborItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NeighborHouseViewController.getInstance().getNeighborHomeCardInfoRequest(this.item.mCid, false, UmengStatistics.Event_3_8_0.NeighborEvent_visitFromMyNeigh);
    }
}
