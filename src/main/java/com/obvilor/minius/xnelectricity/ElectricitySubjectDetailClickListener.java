/*
 * Click listener for a subject detail row: it stores the row's item id as the static id of the
 * detail fragment, then asks the activity to start fragment 2.
 */
package com.obvilor.minius.xnelectricity;

import android.view.View;

class ElectricitySubjectDetailClickListener implements View.OnClickListener {
    final ElectricitySubjectDetailAdapter adapter;
    final ElectricityHolder.ItemData item;

    ElectricitySubjectDetailClickListener(ElectricitySubjectDetailAdapter adapter, ElectricityHolder.ItemData item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The id is stored first, so it is already set when startFragment runs.
        ElectricityDetailFragment.setItemId(item.mItemId);
        ((ElectricityActivity)adapter.fragment.getActivity()).startFragment((byte) 2);
    }
}
