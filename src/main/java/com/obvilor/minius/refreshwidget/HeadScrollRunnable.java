/*
 * Posted task that marks a run as pending, then scrolls the head from the current target top to
 * mHeadHoldOffset.
 */
package com.obvilor.minius.refreshwidget;

class HeadScrollRunnable implements Runnable {

    final XnSwipeRefreshLayout refreshLayout;

    HeadScrollRunnable(XnSwipeRefreshLayout layout) {
        refreshLayout = layout;
    }

    @Override
    public void run() {
        refreshLayout.mRunPending = true;
        refreshLayout.animateHeadScrollTo(refreshLayout.mCurrentTargetOffsetTop, refreshLayout.mHeadHoldOffset);
    }

}
