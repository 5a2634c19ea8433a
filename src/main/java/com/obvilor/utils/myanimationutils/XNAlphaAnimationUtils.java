/*
 * Fades a view by building an AlphaAnimation from the given start and end opacity and duration,
 * attaching it to the view and starting it. The shorter overload forwards with a repeat count of
 * zero.
 */
package com.obvilor.utils.myanimationutils;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 透明动画
 */
public class XNAlphaAnimationUtils{
    /**
     * 透明动画
     * @param activity
     * @param view
     * @param fromAlpha
     * @param toAlpha
     * @param durationMillis
     */
    public static void runAnimation(Activity activity, View view, float fromAlpha, float toAlpha, int durationMillis) {
        // A repeat count of 0 plays the fade once.
        runAnimation(activity, view, fromAlpha, toAlpha, durationMillis, 0);
    }

    /**
     * 透明动画
     * @param activity
     * @param view
     * @param fromAlpha
     * @param toAlpha
     * @param durationMillis
     */
    public static void runAnimation(Activity activity, View view, float fromAlpha, float toAlpha, int durationMillis, int repeatCount) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(durationMillis);
        // Filling before and after applies the start opacity until the fade begins and holds the
        // end opacity once it ends, instead of snapping back.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setFillBefore(true);
        alphaAnimation.setRepeatCount(repeatCount);
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }
}
