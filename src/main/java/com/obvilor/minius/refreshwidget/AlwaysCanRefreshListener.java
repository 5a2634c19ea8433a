/*
 * Refresh check that lets every pull refresh: onCheckCanRefresh returns true on each call and
 * never reads the stored layout.
 */
package com.obvilor.minius.refreshwidget;

class AlwaysCanRefreshListener implements XnSwipeRefreshLayout.OnCheckCanRefreshListener {

    final XnSwipeRefreshLayout refreshLayout;

    AlwaysCanRefreshListener(XnSwipeRefreshLayout layout) {
        refreshLayout = layout;
    }

    @Override
    public boolean onCheckCanRefresh() {
        return true;
    }

}
