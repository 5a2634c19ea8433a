/*
 * Animation that, on each frame, shifts the content by the gap between
 * mOriginalTargetBottomPosition and the foot view's current bottom, bringing the foot view back to
 * that position.
 */
package com.obvilor.minius.refreshwidget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class FootViewBottomAnimation extends Animation {
    final XnSwipeRefreshLayout refreshLayout;

    FootViewBottomAnimation(XnSwipeRefreshLayout layout) {
        super();
        refreshLayout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime is not used, so the whole remaining gap is applied on every frame
        // rather than eased.
        int offset = refreshLayout.mOriginalTargetBottomPosition - refreshLayout.mFootView.getBottom();
        refreshLayout.setTargetOffsetTopAndBottom(offset);
    }
}
