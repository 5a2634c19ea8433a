/*
 * Animation whose frames only write a log line and apply no offset or transformation, so while it
 * runs the foot view stays where it is.
 */
package com.obvilor.minius.refreshwidget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.obvilor.config.LogConfig;

class FootViewHoldAnimation extends Animation {
    final XnSwipeRefreshLayout refreshLayout;

    FootViewHoldAnimation(XnSwipeRefreshLayout layout) {
        super();
        refreshLayout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        LogConfig.i("jjjjjj don't hide the footView...");
    }
}
