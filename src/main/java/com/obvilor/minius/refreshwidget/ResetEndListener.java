/*
 * Listener for the end of a reset animation: it zeroes the target offset, clears the mode, marks
 * both head and foot as ended and sets the view state of each enabled side to 3.
 */
package com.obvilor.minius.refreshwidget;

import android.view.animation.Animation;

class ResetEndListener extends XnSwipeRefreshLayout.AnimationEndListener {

    final XnSwipeRefreshLayout refreshLayout;

    ResetEndListener(XnSwipeRefreshLayout layout) {
        // The superclass is an inner class of XnSwipeRefreshLayout, so its constructor needs the
        // outer instance, passed through layout.super().
        layout.super();
        refreshLayout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        refreshLayout.mCurrentTargetOffsetTop = 0;
        refreshLayout.mAnimMode = XnSwipeRefreshLayout.Mode.NONE;

        refreshLayout.mHeadAnimEnded = true;
        refreshLayout.mFootAnimEnded = true;
        if (refreshLayout.mHeadEnabled == true) {
            refreshLayout.setRefreshHeadViewState(3);
        }
        if (refreshLayout.mFootEnabled == true) {
            refreshLayout.setRefreshFootViewState(3);
        }
    }

}
