/*
 * On each animation frame, sets the window alpha of the activity held by a PopupDismissListener2
 * to the animator's current Float value.
 */
package com.obvilor.minius.community.topic;

import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;

class WindowAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PopupDismissListener2 host;

    WindowAlphaUpdateListener(PopupDismissListener2 host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast fails with a ClassCastException unless the animator was built from float
        // values.
        float value = (Float) animation.getAnimatedValue();
        WindowManager.LayoutParams params = this.host.activity.getWindow().getAttributes();
        params.alpha = value;
        this.host.activity.getWindow().setAttributes( params);
    }
}
