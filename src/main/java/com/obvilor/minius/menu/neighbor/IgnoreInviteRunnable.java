/*
 * Confirmation callback that ignores an invite by handing the row's mCid and captured position to
 * the add-neighbor fragment's ignoreInviteRequest.
 */
package com.obvilor.minius.menu.neighbor;

class IgnoreInviteRunnable implements Runnable {

    final IgnoreInviteLongClickListener parent;

    IgnoreInviteRunnable(IgnoreInviteLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ((MenuNeighborAddNeighborFragment) this.parent.adapter.fragment).ignoreInviteRequest(this.parent.item.mCid, this.parent.position);
    }
}
