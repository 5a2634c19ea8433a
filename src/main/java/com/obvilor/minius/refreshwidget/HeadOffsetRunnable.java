/*
 * Posted task that marks a run as pending, then animates the head offset from the current target
 * top to mHeadReturnOffset.
 */
package com.obvilor.minius.refreshwidget;

class HeadOffsetRunnable implements Runnable {

    final XnSwipeRefreshLayout refreshLayout;

    HeadOffsetRunnable(XnSwipeRefreshLayout layout) {
        refreshLayout = layout;
    }

    @Override
    public void run() {
        refreshLayout.mRunPending = true;
        refreshLayout.animateHeadOffsetTo(refreshLayout.mCurrentTargetOffsetTop, refreshLayout.mHeadReturnOffset);
    }

}
