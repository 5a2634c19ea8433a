/*
 * Holds one WindowManager and one LayoutParams for floating overlay views, created lazily by
 * getInstance. Every view passed to addView shares the same params, so getInstance must run before
 * addView or removeView.
 */
package com.obvilor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

// 自定义悬浮窗体
public class CustomWindowManager {
    private static WindowManager windowManager = null;
    private static WindowManager.LayoutParams layoutParams = null;
    private static CustomWindowManager instance = null;

    public synchronized static CustomWindowManager getInstance(Activity activity){
        // After the first call the activity argument is ignored; everything is rebuilt only if one
        // of the three statics is null.
        if((null != instance) && (null != windowManager) && (null != layoutParams)){
            return instance;
        }

        // The application context keeps the stored WindowManager from depending on the calling
        // activity's lifetime.
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The default constructor gives MATCH_PARENT width and height, so every overlay added here
        // spans the screen.
        layoutParams = new WindowManager.LayoutParams();
        // 系统级窗口类型
        layoutParams.type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // 窗口透明度
        layoutParams.format = PixelFormat.TRANSLUCENT;

        instance = new CustomWindowManager();
        return instance;
    }

    public synchronized void addView(View view){
        windowManager.addView(view, layoutParams);
    }

    public synchronized void removeView(View view){
        windowManager.removeView(view);
    }
}
