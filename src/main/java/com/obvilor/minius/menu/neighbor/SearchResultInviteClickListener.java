/*
 * Invite button on a search result that posts a BusNeighborReqInviteEvent carrying the result's
 * mReq_cid to the default EventBus. Unlike the dialog's invite handler, it closes nothing
 * afterwards.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

import com.obvilor.eventbus.neighbor.BusNeighborReqInviteEvent;
import com.obvilor.service.neighbor.NeighborService;

import de.greenrobot.event.EventBus;

class SearchResultInviteClickListener implements View.OnClickListener {

    final MenuNeighborAddNeighborFragment fragment;

    final NeighborService.NeighborSearch search;

    SearchResultInviteClickListener(MenuNeighborAddNeighborFragment fragment,
                                    NeighborService.NeighborSearch search) {
        this.fragment = fragment;
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        // Posting on the bus rather than calling a handler directly means any subscriber to this
        // event type carries out the invite request.
        BusNeighborReqInviteEvent event = new BusNeighborReqInviteEvent(this.search.mReq_cid);
        EventBus.getDefault().post(event);
    }
}
