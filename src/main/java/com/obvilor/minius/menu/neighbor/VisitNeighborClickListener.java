/*
 * Visit button handler for the neighbor home info dialog that mirrors the invite handler. It posts
 * a BusNeighborReqVisitEvent for the manager's neighborCid on the default EventBus, then dismisses
 * the dialog.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

import com.obvilor.eventbus.neighbor.BusNeighborReqVisitEvent;

import de.greenrobot.event.EventBus;

class VisitNeighborClickListener implements View.OnClickListener {

    final NeighborHomeInfoDialogManager manager;

    VisitNeighborClickListener(final NeighborHomeInfoDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        final BusNeighborReqVisitEvent event = new BusNeighborReqVisitEvent(this.manager.neighborCid);
        EventBus.getDefault().post(event);
        // Dismissing after posting means neighborCid is read before the dialog closes.
        this.manager.dismiss();
    }
}
