/*
 * Animation that eases the head progress indicator from the layout's mStartProgress to zero;
 * ReleaseAnimationRunnable sets mStartProgress from mDefaultProgress before starting it.
 */
package com.obvilor.minius.refreshwidget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class HeadProgressAnimation extends Animation {
    final XnSwipeRefreshLayout refreshLayout;

    HeadProgressAnimation(XnSwipeRefreshLayout layout) {
        super();
        refreshLayout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // For a start of 0.8, interpolatedTime 0.5 yields 0.4 and 1.0 yields exactly 0.
        float progress = refreshLayout.mStartProgress + ((0.0f - refreshLayout.mStartProgress) * interpolatedTime);
        refreshLayout.mHeadProgress.setProgressValue(progress);
    }
}
