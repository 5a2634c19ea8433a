/*
 * Opens the detail screen for the left product of a two-item row: the item id is first stored
 * statically on ElectricityDetailFragment, then the activity of the adapter's fragment switches to
 * fragment 2.
 */
package com.obvilor.minius.xnelectricity;

import android.view.View;

class ElectricityLeftItemClickListener implements View.OnClickListener {
    final ElectricityItemAdapter adapter;
    final ElectricityHolder.DoubleItemData item;

    ElectricityLeftItemClickListener(ElectricityItemAdapter adapter, ElectricityHolder.DoubleItemData item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ElectricityDetailFragment.setItemId(item.mLeftItemId);
        ((ElectricityActivity) adapter.fragment.getActivity()).startFragment((byte) 2);
    }
}
