/*
 * Pull-up handler that loads more moments by passing the count of items already held, whereas a
 * full refresh passes 0. For example, with 20 items it calls requestMomentList(20).
 */
package com.obvilor.minius.menu.neighbor;

import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;

class DynamicPullUpRefreshListener implements XnSwipeRefreshLayout.OnPullUpRefreshListener {

    final MenuNeighborDynamicFragment fragment;

    DynamicPullUpRefreshListener(MenuNeighborDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullUpRefresh() {
        this.fragment.requestMomentList(this.fragment.items.size());
    }
}
