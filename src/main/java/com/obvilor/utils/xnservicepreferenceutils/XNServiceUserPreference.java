/*
 * Wraps the per-user private SharedPreferences file named by the manager, with typed getters that
 * fall back to the caller's default and setters that each put one value and apply through a single
 * editor kept for the object's life. Unlike the global wrapper it can also write floats, so a
 * value stored with setFloat reads back through getFloat.
 */
package com.obvilor.utils.xnservicepreferenceutils;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 基于SharedPreferences封装的数据读取模块
 * 读取接口，带默认值
 */
public class XNServiceUserPreference {
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;

    XNServiceUserPreference(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /*
     * 读取
     */
    public boolean getBoolean(String key, boolean defaultVal) {
        // A value written under another type for this key makes the platform throw
        // ClassCastException rather than return the default.
        return preferences.getBoolean(key, defaultVal);
    }

    public String getString(String key, String defaultVal) {
        return preferences.getString(key, defaultVal);
    }

    public int getInt(String key, int defaultVal) {
        return preferences.getInt(key, defaultVal);
    }

    public long getLong(String key, long defaultVal) {
        return preferences.getLong(key, defaultVal);
    }

    public float getFloat(String key, float defaultVal) {
        return preferences.getFloat(key, defaultVal);
    }

    /*
     * 写
     */
    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // apply returns before the disk write finishes and reports no failure, while reads right
        // after already see the new value.
        editor.apply();
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public void setFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.apply();
    }

    public void setLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }
}
