/*
 * Task run when a drag is released. The sign of mPendingDragOffset picks the side: positive for
 * the head and negative for the foot, each only if mMode allows that direction. The chosen side's
 * progress reset animation starts from mDefaultProgress, and mResetAnimListener is called at its
 * end. In every case the pending drag is then cleared and the content animates back.
 */
package com.obvilor.minius.refreshwidget;

class ReleaseAnimationRunnable implements Runnable {
    final XnSwipeRefreshLayout refreshLayout;

    ReleaseAnimationRunnable(XnSwipeRefreshLayout layout) {
        refreshLayout = layout;
    }

    @Override
    public void run() {
        refreshLayout.mRunPending = true;
        // A zero offset, or a mode that excludes the side, skips both progress animations but
        // still reaches the final offset animation.
        if (refreshLayout.mPendingDragOffset > 0 && (refreshLayout.mMode == XnSwipeRefreshLayout.Mode.PULL_DOWN || refreshLayout.mMode == XnSwipeRefreshLayout.Mode.BOTH)) {
            if (refreshLayout.mHeadAnimEnabled == true && refreshLayout.mHeadProgress != null) {
                refreshLayout.mStartProgress = refreshLayout.mDefaultProgress;
                refreshLayout.mHeadResetAnim.setDuration(refreshLayout.mAnimDuration);
                refreshLayout.mHeadResetAnim.setAnimationListener(refreshLayout.mResetAnimListener);
                // reset() makes the reused animation start again from its first frame.
                refreshLayout.mHeadResetAnim.reset();
                refreshLayout.mHeadResetAnim.setInterpolator(refreshLayout.mInterpolator);
                refreshLayout.startAnimation(refreshLayout.mHeadResetAnim);
            }
        } else if (refreshLayout.mPendingDragOffset < 0 && (refreshLayout.mMode == XnSwipeRefreshLayout.Mode.PULL_UP || refreshLayout.mMode == XnSwipeRefreshLayout.Mode.BOTH)) {
            //footView动画
            if (refreshLayout.mFootAnimEnabled == true && refreshLayout.mFootProgress != null) {
                refreshLayout.mStartProgress = refreshLayout.mDefaultProgress;
                refreshLayout.mFootResetAnim.setDuration(refreshLayout.mAnimDuration);
                refreshLayout.mFootResetAnim.setAnimationListener(refreshLayout.mResetAnimListener);
                refreshLayout.mFootResetAnim.reset();
                refreshLayout.mFootResetAnim.setInterpolator(refreshLayout.mInterpolator);
                refreshLayout.startAnimation(refreshLayout.mFootResetAnim);
            }
        }
        // Cleared here whichever branch ran, so the next run starts from zero unless a new drag
        // sets it again.
        refreshLayout.mPendingDragOffset = 0;
        refreshLayout.animateOffsetTo(refreshLayout.mCurrentTargetOffsetTop + refreshLayout.getPaddingTop(), refreshLayout.mFootHoldOffset);
    }

}
