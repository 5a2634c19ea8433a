/*
 * Animation that eases the foot progress indicator from the layout's mStartProgress down to zero;
 * ReleaseAnimationRunnable sets mStartProgress before starting it.
 */
package com.obvilor.minius.refreshwidget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class FootProgressAnimation extends Animation {
    final XnSwipeRefreshLayout refreshLayout;

    FootProgressAnimation(XnSwipeRefreshLayout layout) {
        super();
        refreshLayout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // A start of 1.0 at interpolatedTime 0.25 gives 0.75.
        float progress = refreshLayout.mStartProgress + ((0.0f - refreshLayout.mStartProgress) * interpolatedTime);
        refreshLayout.mFootProgress.setProgressValue(progress);
    }
}
