/*
 * Opens the detail screen for the right product of a two-item row: the item id is first stored
 * statically on ElectricityDetailFragment, then the activity of the adapter's fragment switches to
 * fragment 2.
 */
package com.obvilor.minius.xnelectricity;

import android.view.View;

class ElectricityRightItemClickListener implements View.OnClickListener {
    final ElectricityItemAdapter adapter;
    final ElectricityHolder.DoubleItemData item;

    ElectricityRightItemClickListener(ElectricityItemAdapter adapter, ElectricityHolder.DoubleItemData item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ElectricityDetailFragment.setItemId(item.mRightItemId);
        ((ElectricityActivity) adapter.fragment.getActivity()).startFragment((byte) 2);
    }
}
