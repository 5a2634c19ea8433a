/*
 * On a pull-down gesture on the home screen, it sets the fragment's loadingMore flag and then asks
 * the fragment to request its data again.
 */
package com.obvilor.minius.xnelectricity;

import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;

class PullDownRefreshListener implements XnSwipeRefreshLayout.OnPullDownRefreshListener {
    final ElectricityHomeFragment fragment;

    PullDownRefreshListener(ElectricityHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownRefresh() {
        fragment.loadingMore = true;
        fragment.requestData();
    }
}
