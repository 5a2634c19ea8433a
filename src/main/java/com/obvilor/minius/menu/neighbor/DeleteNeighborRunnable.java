/*
 * Confirmation callback for deleting a neighbor that asks the my-neighbor fragment, reached
 * through the long-click listener's adapter, to delete the item's mCid.
 */
package com.obvilor.minius.menu.neighbor;

class DeleteNeighborRunnable implements Runnable {

    final MyNeighborDeleteLongClickListener listener;

    DeleteNeighborRunnable(MyNeighborDeleteLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.adapter.fragment.requestDelete(this.listener.item.mCid);
    }
}
