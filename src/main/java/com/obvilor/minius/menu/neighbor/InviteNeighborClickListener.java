/*
 * Invite button handler for the neighbor home info dialog. It posts a BusNeighborReqInviteEvent
 * with the manager's neighborCid on the default EventBus, then closes the dialog.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

import com.obvilor.eventbus.neighbor.BusNeighborReqInviteEvent;

import de.greenrobot.event.EventBus;

class InviteNeighborClickListener implements View.OnClickListener {

    final NeighborHomeInfoDialogManager manager;

    InviteNeighborClickListener(final NeighborHomeInfoDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // The event is built before dismiss, so neighborCid is read while the manager is still
        // open.
        final BusNeighborReqInviteEvent event = new BusNeighborReqInviteEvent(this.manager.neighborCid);
        EventBus.getDefault().post(event);
        this.manager.dismiss();
    }
}
