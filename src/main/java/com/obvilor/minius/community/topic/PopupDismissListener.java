/*
 * When the popup closes, it animates a float from 0.7 to 1 over 200 ms on sizeChangeLayout.
 * WindowAlphaUpdateListener2 copies each value into the window alpha, bringing the window back to
 * full opacity.
 */
package com.obvilor.minius.community.topic;

import android.widget.PopupWindow;

import com.nineoldandroids.animation.ObjectAnimator;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CommunityTopicActivity activity;

    PopupDismissListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void onDismiss() {
        ObjectAnimator animator;
        animator = ObjectAnimator.ofFloat(activity.sizeChangeLayout, "bbb", new float[]{0.7f, 1f}).setDuration(200);
        animator.addUpdateListener(new WindowAlphaUpdateListener2(this));
        animator.start();
    }
}
