/*
 * Per-user key/value store for action state, built on SharedPreferences. openContext must run
 * first to set the Context and user key. getInstance then creates the singleton lazily and fixes
 * the store name as "ACTION_PREFERENCE_" plus the user key at that moment. getString and setString
 * open that named store on every call. The key constants hold the last single action and the
 * furniture tag and point for the user and the spouse.
 */
package com.obvilor.service.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvilor.config.LogConfig;

public class ActionPreference {
    private static String preferenceName = "ACTION_PREFERENCE";
    private static Context context = null;
    private static String userKey = null;

    public static final String MY_LAST_SINGLE_ACTION = "MY_LAST_SINGLE_ACTION";
    public static final String SPOUSE_LAST_SINGLE_ACTION = "SPOUSE_LAST_SINGLE_ACTION";
    public static final String MY_FURNITURE_TAG = "MY_FURNITURE_TAG";
    public static final String SPOUSE_FURNITURE_TAG = "SPOUSE_FURNITURE_TAG";
    public static final String MY_FURNITURE_POINT = "MY_FURNITURE_POINT";
    public static final String SPOUSE_FURNITURE_POINT = "SPOUSE_FURNITURE_POINT";

    //  打开上下文,使用此实例前,必须先调用该方法.
    public static void openContext(Context c, String u) {
        LogConfig.Assert(c != null && u != null && !u.equals(""));
        context = c;
        userKey = u;
    }

    //  关闭上下文.
    public static void closeContext() {
        // Dropping instance makes the next getInstance rebuild the store name. Until openContext
        // runs again, that name ends in "-1".
        userKey = "-1";
        instance = null;
    }

    private static ActionPreference instance = null;
    synchronized public static ActionPreference getInstance() {
        if (instance == null) {
            // The name is fixed only when the singleton is created. Calling openContext again
            // without closeContext keeps the old store.
            preferenceName = "ACTION_PREFERENCE_" + userKey;
            instance = new ActionPreference();
        }
        return instance;
    }

    public String getString(String key, String val) {
        SharedPreferences store = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return store.getString(key, val);
    }

    public void setString(String key, String val) {
        SharedPreferences store = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = store.edit();
        editor.putString(key, val);
        // apply updates the in-memory values at once and writes them to disk asynchronously.
        editor.apply();
    }
}
