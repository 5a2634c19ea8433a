/*
 * Posted task that marks a run as pending on the layout, then animates the foot view to
 * mFootHoldOffset.
 */
package com.obvilor.minius.refreshwidget;

class FootViewScrollRunnable implements Runnable {

    final XnSwipeRefreshLayout refreshLayout;

    FootViewScrollRunnable(XnSwipeRefreshLayout layout) {
        refreshLayout = layout;
    }

    @Override
    public void run() {
        refreshLayout.mRunPending = true;
        refreshLayout.animateFootViewTo(refreshLayout.mFootHoldOffset);
    }

}
