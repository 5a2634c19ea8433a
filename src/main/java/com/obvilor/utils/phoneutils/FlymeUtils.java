/*
 * Detects a smart bar through reflection and keeps a height that callers set. The device counts as
 * Flyme exactly when a smart bar is found.
 */
package com.obvilor.utils.phoneutils;

import android.os.Build;

import java.lang.reflect.Method;

public final class FlymeUtils {

    private static int smartBarHeight = -1;

    public static boolean isFlyme() {
        return hasSmartBar();
    }

    public static boolean hasSmartBar() {
        try {
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
            // 反射失败时进行代码名判断
            return Build.DEVICE.equals("mx2");
        }
    }

    public static void setSmartBarHeight(int height) {
        if (height > -1) {
            smartBarHeight = height;
        }
    }

    public static int getSmartBarHeight() {
        if (!hasSmartBar()) return 0;
        // Still -1 when no height was ever set, since the setter ignores negative values.
        return smartBarHeight;
    }
}
