/*
 * Visit button on a search result that requests home card info for the result's mReq_cid through
 * the NeighborHouseViewController singleton, with the false flag and no callback.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouseViewController;
import com.obvilor.service.neighbor.NeighborService;

class SearchResultVisitClickListener implements View.OnClickListener {

    final MenuNeighborAddNeighborFragment fragment;

    final NeighborService.NeighborSearch search;

    SearchResultVisitClickListener(MenuNeighborAddNeighborFragment fragment,
                                   NeighborService.NeighborSearch search) {
        this.fragment = fragment;
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        // Same request as the moment-row visit handler, keyed by mReq_cid instead of mCid.
        NeighborHouseViewController.getInstance().getNeighborHomeCardInfoRequest(this.search.mReq_cid, false);
    }
}
