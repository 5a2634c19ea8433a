package com.ixdetec.baseframe.utils;

import android.content.res.Resources;

/**
 * Stand-in for the BQMM base frame's density helper.
 */
public class DensityUtils {

    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
