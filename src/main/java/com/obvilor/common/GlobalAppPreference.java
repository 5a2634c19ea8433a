/*
 * Static helpers for two boolean flags stored in one private SharedPreferences file. Each method
 * opens the file from the given context; with a null context, getters return their defaults and
 * setters do nothing. Writes use apply, which updates the in-memory values at once and writes to
 * disk in the background.
 */
package com.obvilor.common;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalAppPreference
{
    private static final String PREFS_NAME = "XN_global_app_file";
    private static final String eBusinessRedDotKey = "mShow_3_2_2_guideEBusiness";
    
    // UmengFb是否有新消息
    private static final String umengFbHasNewMsgKey = "umeng_fb_hasNewMsg";

	/**
     * 是否需要显示e代领界面开店的小红点
     */
    public static boolean isNeedShowEBusinessRedDotTips(Context context)
    {
        if (context != null)
        {
            SharedPreferences prefers = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Defaults to true, so the dot shows until setHasShowEBusinessRedDotTips has stored
            // false; no method here stores true again.
            return prefers.getBoolean(eBusinessRedDotKey, true);
        }
        return true;
    }

    
    /**
     * 关闭e代领小红点提示配置
     */
    public static void setHasShowEBusinessRedDotTips(Context context)
    {
        if (context != null)
        {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(eBusinessRedDotKey, false);
            editor.apply();
        }
    }
	
	
	
	
	/**
     * UMeng FB是否有新消息
     */
    public static boolean getUmengFBHasNewMsg(Context context)
    {
    	 if (context != null)
         {
             SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
             // Defaults to false when the flag has never been written.
             return preferences.getBoolean(umengFbHasNewMsgKey, false);
         }
    	 return false;
    }

    
    /**
     * 设置UMeng FB是否有新消息
     */
    public static void setUmengFBHasNewMsg(Context context, boolean set_bool)
    {
        if (context != null)
        {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(umengFbHasNewMsgKey, set_bool);
            editor.apply();
        }
    }
}
