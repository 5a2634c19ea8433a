/*
 * Animation that moves the content so the top view's top follows a linear path from mFromOffsetTop
 * to mToOffsetTop, both read from the layout each frame.
 */
package com.obvilor.minius.refreshwidget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class TopViewOffsetAnimation extends Animation {
    final XnSwipeRefreshLayout refreshLayout;

    TopViewOffsetAnimation(XnSwipeRefreshLayout layout) {
        super();
        refreshLayout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int targetTop = 0;
        if (refreshLayout.mFromOffsetTop != refreshLayout.mToOffsetTop) {
            // From -120 to 0 at interpolatedTime 0.25 gives -90; equal ends give a target of 0.
            targetTop = (refreshLayout.mFromOffsetTop + (int) ((float) (refreshLayout.mToOffsetTop - refreshLayout.mFromOffsetTop) * interpolatedTime));
        }
        // The offset is relative: with a current top of -100 and a target of -90, the content
        // shifts by 10.
        int offset = targetTop - refreshLayout.mTopView.getTop();
        refreshLayout.setTargetOffsetTopAndBottom(offset);
    }
}
