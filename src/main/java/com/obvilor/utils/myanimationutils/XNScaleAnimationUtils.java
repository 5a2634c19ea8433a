package com.obvilor.utils.myanimationutils;

import android.app.Activity;
import android.view.View;

/**
 * 缩放动画
 */
public class XNScaleAnimationUtils {
    /**
     *
     * @param activity
     * @param view
     * @param fromXDelta
     * @param toXDelta
     * @param fromYDelta
     * @param toYDelta
     * @param durationMillis
     */
    public static void scaleAnim(Activity activity, View view, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int durationMillis) {

    }
}
