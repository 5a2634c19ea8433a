/*
 * Opens the list screen for a tapped category on the home screen, then reports a click event whose
 * name ends with that category's id.
 */
package com.obvilor.minius.xnelectricity;

import android.view.View;
import android.widget.AdapterView;

import com.obvilor.utils.umengsocial.UmengStatistics;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final ElectricityHomeFragment fragment;

    CategoryItemClickListener(ElectricityHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ElectricityHolder.CategoryData data = fragment.categoryItems.get(position);
        // The type, id and title travel as static request parameters on ElectricityListFragment,
        // so they must be set before startFragment, which takes only a fragment code.
        ElectricityListFragment.setRequestParams(data.mType, data.mId, data.mTitle);
        ((ElectricityActivity) fragment.getActivity()).startFragment((byte) 1);
        UmengStatistics.getInstance().uploadEBSEvent(fragment.getActivity(),
                UmengStatistics.EBSEvent.EBSEvent_clickCategory_ + data.mId);
    }
}
