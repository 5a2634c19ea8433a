/*
 * Scroll listener for the subject detail list that shows the go-to-top icon once the list has
 * moved past its first rows.
 */
package com.obvilor.minius.xnelectricity;

import android.view.View;
import android.widget.AbsListView;

class ElectricitySubjectDetailScrollListener implements AbsListView.OnScrollListener {
    final ElectricitySubjectDetailFragment fragment;

    ElectricitySubjectDetailScrollListener(ElectricitySubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The check runs only on scroll state changes; with the first visible row below 5 the icon
        // is INVISIBLE, keeping its space, while the tap handler uses GONE.
        if (5 > fragment.listView.getFirstVisiblePosition()) {
            fragment.gotoTopIv.setVisibility(View.INVISIBLE);
        } else {
            fragment.gotoTopIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
