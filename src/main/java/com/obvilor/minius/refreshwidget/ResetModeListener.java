/*
 * End listener that only zeroes the target offset and clears the animation mode, leaving the ended
 * flags and the head and foot view states unchanged.
 */
package com.obvilor.minius.refreshwidget;

import android.view.animation.Animation;

class ResetModeListener extends XnSwipeRefreshLayout.AnimationEndListener {

    final XnSwipeRefreshLayout refreshLayout;

    ResetModeListener(XnSwipeRefreshLayout layout) {
        layout.super();
        refreshLayout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        refreshLayout.mCurrentTargetOffsetTop = 0;
        refreshLayout.mAnimMode = XnSwipeRefreshLayout.Mode.NONE;
    }

}
