/*
 * Fades the topic activity's window on each animation frame by copying the animator's current
 * value into the window's alpha attribute, from 0 (transparent) to 1 (opaque). It expects an
 * animator that produces Float values.
 */
package com.obvilor.minius.community.topic;

import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;

class ActivityAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CommunityTopicActivity activity;


    ActivityAlphaUpdateListener(CommunityTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast fails with a ClassCastException unless the animator was built from float
        // values.
        float value = (Float) animation.getAnimatedValue();
        WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
        params.alpha = value;
        // The attributes must be written back through setAttributes for the window to apply the
        // changed alpha.
        this.activity.getWindow().setAttributes( params);
    }
}
