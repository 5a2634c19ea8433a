/*
 * Deferred action that makes the same handleItemClick call as the row click listener. It reads the
 * adapter, item and position from the AddNeighborVisitClickListener it wraps.
 */
package com.obvilor.minius.menu.neighbor;

class AddNeighborItemClickRunnable implements Runnable {

    final AddNeighborVisitClickListener parent;

    AddNeighborItemClickRunnable(AddNeighborVisitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ((MenuNeighborAddNeighborFragment) this.parent.adapter.fragment).handleItemClick((byte)0, this.parent.item.mCid, this.parent.position);
    }
}
