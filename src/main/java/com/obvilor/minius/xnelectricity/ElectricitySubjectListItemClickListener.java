/*
 * Item click handler for the subject list: it marks the clicked subject read in memory and in
 * preferences, redraws the list, passes the list id, all subject ids and the clicked index to the
 * detail fragment, then starts fragment 5.
 */
package com.obvilor.minius.xnelectricity;

import android.view.View;
import android.widget.AdapterView;

class ElectricitySubjectListItemClickListener implements AdapterView.OnItemClickListener {
    final ElectricitySubjectListFragment fragment;

    ElectricitySubjectListItemClickListener(ElectricitySubjectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // A negative id is ignored; otherwise the id is used as the index into items, which
        // requires the adapter's ids to match positions in that list.
        if (0 <= id) {
            fragment.items.get((int) id).mHasRead = true;
            fragment.preference.markSubjectRead(fragment.items.get((int) id).mSubjectId);
            fragment.adapter.notifyDataSetChanged();
            ElectricitySubjectDetailFragment.setSubjectDetailInfo(
                    ElectricitySubjectListFragment.subjectListId,
                    ElectricityHomeFragment.extractSubjectIds(fragment.items), (int) id);
            ((ElectricityActivity) fragment.getActivity()).startFragment((byte) 5);
        }
    }
}
