/*
 * Moves views with tween animations. translateAnim builds a one-off TranslateAnimation from the
 * given deltas and duration. slideShowAnim and slideHideAnim instead play resource animations that
 * are loaded once into static fields and then reused for every later view.
 */
package com.obvilor.utils.myanimationutils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.brarano.lovershouse.R;

/**
 * 平移动画
 */
public class XNTranslateAnimationUtils {
    /**
     * Loaded lazily on first use with that view's context and shared by all later calls, so every
     * view plays the same instance.
     */
    private static Animation slideShowAnimation = null;
    private static Animation slideHideAnimation = null;

    /**
     * 平移动画
     * @param activity
     * @param view
     * @param fromXDelta
     * @param toXDelta
     * @param fromYDelta
     * @param toYDelta
     * @param durationMillis
     */
    public static void translateAnim(Activity activity, View view, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int durationMillis) {
        TranslateAnimation a = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        a.setDuration(durationMillis);
        // Filling before and after holds the start offset until the move begins and keeps the view
        // at its end offset afterwards.
        a.setFillAfter(true);
        a.setFillBefore(true);
        a.setRepeatCount(0);
        view.startAnimation(a);
    }

    public static void slideShowAnim(View info) {
        if(info != null) {
            if(null == slideShowAnimation) {
                slideShowAnimation = AnimationUtils.loadAnimation(info.getContext(), R.anim.sign_bounce_in);
            }
            info.startAnimation(slideShowAnimation);
        }
    }

    public static void slideHideAnim(View info) {
        if(info != null) {
            if(null == slideHideAnimation) {
                slideHideAnimation = AnimationUtils.loadAnimation(info.getContext(), R.anim.sign_trans_out);
            }
            info.startAnimation(slideHideAnimation);
        }
    }
}
