/*
 * Handles the visit button of a my-neighbor row: it stores the visit-from-invitation statistics
 * event on the shared NeighborHouseViewController, then posts a BusNeighborReqVisitEvent carrying
 * the row's cid on the default EventBus.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

import com.obvilor.eventbus.neighbor.BusNeighborReqVisitEvent;
import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouseViewController;
import com.obvilor.utils.umengsocial.UmengStatistics;

import de.greenrobot.event.EventBus;

class VisitClickListener implements View.OnClickListener {
    final MenuNeighborMyNeighborFragment.NeighborAdapter adapter;
    final MenuNeighborMyNeighborFragment.NeighborItem item;

    VisitClickListener(MenuNeighborMyNeighborFragment.NeighborAdapter adapter, MenuNeighborMyNeighborFragment.NeighborItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // 统计
        NeighborHouseViewController.getInstance().gUmengEventEnum = UmengStatistics.Event_3_8_0.NeighborEvent_visitFromInvitation;
        // Posted after the field assignment, so the statistics event is already set when the event
        // is dispatched.
        EventBus.getDefault().post(new BusNeighborReqVisitEvent(item.mCid));
    }
}
