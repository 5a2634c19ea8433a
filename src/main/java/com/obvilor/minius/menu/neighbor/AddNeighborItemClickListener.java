/*
 * Click handler for a row in the add-neighbor list. It forwards the row's mCid and list position
 * to the owning fragment's handleItemClick with a byte argument of 0. To reach that method it
 * casts the adapter's fragment field to MenuNeighborAddNeighborFragment.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

class AddNeighborItemClickListener implements View.OnClickListener {

    final MenuNeighborAddAdapter adapter;

    final MenuNeighborAddNeighborFragment.NeighborItem item;

    /**
     * Row index captured when the listener is built and passed on unchanged.
     */
    final int position;

    AddNeighborItemClickListener(MenuNeighborAddAdapter adapter,
                                 MenuNeighborAddNeighborFragment.NeighborItem item,
                                 int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((MenuNeighborAddNeighborFragment) this.adapter.fragment).handleItemClick((byte)0, this.item.mCid, this.position);
    }
}
