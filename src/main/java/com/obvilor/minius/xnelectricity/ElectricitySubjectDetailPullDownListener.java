/*
 * Pull-down refresh listener that posts a task to the refresh layout with a one-second delay; that
 * task calls the fragment's showPrevious.
 */
package com.obvilor.minius.xnelectricity;

import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;

class ElectricitySubjectDetailPullDownListener implements XnSwipeRefreshLayout.OnPullDownRefreshListener {
    final ElectricitySubjectDetailFragment fragment;

    ElectricitySubjectDetailPullDownListener(ElectricitySubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownRefresh() {
        fragment.refreshLayout.postDelayed(new ElectricitySubjectDetailPullDownTask(this), 1000);
    }
}
