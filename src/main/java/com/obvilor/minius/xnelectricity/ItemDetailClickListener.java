/*
 * Tap handler on the detail screen. It records a page view of kind 2 for the static current item
 * id, then asks the fragment to show the detail page for the mRes_tbId of the item info captured
 * at construction.
 */
package com.obvilor.minius.xnelectricity;

import android.view.View;

import com.obvilor.service.ebusiness.EBusinessService;

class ItemDetailClickListener implements View.OnClickListener {
    final ElectricityDetailFragment fragment;
    final EBusinessService.EBusinessGetItemInfo itemInfo;

    ItemDetailClickListener(ElectricityDetailFragment fragment, EBusinessService.EBusinessGetItemInfo itemInfo) {
        this.fragment = fragment;
        this.itemInfo = itemInfo;
    }

    @Override
    public void onClick(View view) {
        EBusinessService.statisticPV(2, ElectricityDetailFragment.itemId);
        fragment.showItemDetailPage(itemInfo.mRes_tbId);
    }
}
