/*
 * Handles taps on recommended subjects on the home screen. It marks the subject as read in memory
 * and in the view preferences, refreshes the list, opens the subject detail screen with all
 * subject ids and the tapped index, and reports a click event.
 */
package com.obvilor.minius.xnelectricity;

import android.view.View;
import android.widget.AdapterView;

import com.obvilor.utils.umengsocial.UmengStatistics;

class RecommendSubjectClickListener implements AdapterView.OnItemClickListener {
    final ElectricityHomeFragment fragment;

    RecommendSubjectClickListener(ElectricityHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter's row id, not the position, is the index into subjectItems, and negative ids
        // are ignored.
        if (0 <= id) {
            fragment.subjectItems.get((int) id).mHasRead = true;
            fragment.viewPreference.markSubjectRead(fragment.subjectItems.get((int) id).mSubjectId);
            fragment.subjectAdapter.notifyDataSetChanged();
            // The detail info is stored statically before startFragment, because the switch itself
            // carries only a fragment code.
            ElectricitySubjectDetailFragment.setSubjectDetailInfo(null,
                    ElectricityHomeFragment.extractSubjectIds(fragment.subjectItems), (int) id);
            ((ElectricityActivity) fragment.getActivity()).startFragment((byte) 5);
            UmengStatistics.getInstance().uploadEBSEvent(fragment.getActivity(),
                    UmengStatistics.EBSEvent.EBSEvent_clickRecommandStrategy.toString());
        }
    }
}
