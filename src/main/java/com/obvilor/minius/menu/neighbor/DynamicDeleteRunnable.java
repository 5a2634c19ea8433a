/*
 * Confirmation callback that deletes a moment through the dynamic fragment, identifying it by the
 * item's mDate rather than by an id.
 */
package com.obvilor.minius.menu.neighbor;

class DynamicDeleteRunnable implements Runnable {

    final DynamicDeleteLongClickListener parent;

    DynamicDeleteRunnable(DynamicDeleteLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ((MenuNeighborDynamicFragment) parent.adapter.fragment).deleteHomeMoment(this.parent.item.mDate);
    }
}
