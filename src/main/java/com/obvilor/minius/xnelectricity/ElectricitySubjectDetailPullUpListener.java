/*
 * Pull-up refresh listener that posts a task to the refresh layout with a one-second delay; that
 * task calls the fragment's showNext.
 */
package com.obvilor.minius.xnelectricity;

import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;

class ElectricitySubjectDetailPullUpListener implements XnSwipeRefreshLayout.OnPullUpRefreshListener {
    final ElectricitySubjectDetailFragment fragment;

    ElectricitySubjectDetailPullUpListener(ElectricitySubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullUpRefresh() {
        fragment.refreshLayout.postDelayed(new ElectricitySubjectDetailPullUpTask(this), 1000);
    }
}
