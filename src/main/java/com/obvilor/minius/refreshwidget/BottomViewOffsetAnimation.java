/*
 * Animation that moves the layout's content so the bottom view's top follows a linear path from
 * mFromOffsetTop to mToOffsetTop, both read from the layout on every frame.
 */
package com.obvilor.minius.refreshwidget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class BottomViewOffsetAnimation extends Animation {
    final XnSwipeRefreshLayout refreshLayout;

    BottomViewOffsetAnimation(XnSwipeRefreshLayout layout) {
        super();
        refreshLayout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int targetTop = 0;
        // With from 0, to 200 and interpolatedTime 0.5 the target is 100; when both ends are equal
        // the target stays 0.
        if (refreshLayout.mFromOffsetTop != refreshLayout.mToOffsetTop) {
            targetTop = (refreshLayout.mFromOffsetTop + (int) ((float) (refreshLayout.mToOffsetTop - refreshLayout.mFromOffsetTop) * interpolatedTime));
        }
        // The shift is relative: if the bottom view's top is now 60, an offset of 40 brings it to
        // the target of 100.
        int offset = targetTop - refreshLayout.mBottomView.getTop();
        refreshLayout.setTargetOffsetTopAndBottom(offset);
    }
}
