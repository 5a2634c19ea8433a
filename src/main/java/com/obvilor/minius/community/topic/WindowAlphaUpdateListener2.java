/*
 * On every animation frame, copies the animated float into the activity window's alpha.
 */
package com.obvilor.minius.community.topic;

import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;

class WindowAlphaUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    final PopupDismissListener popupDismissListener;

    WindowAlphaUpdateListener2 (PopupDismissListener tempPopupDismissListener) {
        popupDismissListener = tempPopupDismissListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // The attributes are fetched, changed and then handed back through setAttributes, which
        // applies the new alpha to the window.
        WindowManager.LayoutParams lp = popupDismissListener.activity.getWindow().getAttributes();
        lp.alpha = value;
        popupDismissListener.activity.getWindow().setAttributes(lp);
    }
}
