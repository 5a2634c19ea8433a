/*
 * Each instance wraps one private SharedPreferences file; two static slots hold the global file
 * and the user's file, built on first request. close and open both empty the slots, so the next
 * getter call opens the file anew, for the user id given then.
 */
package com.obvilor.utils.xnviewpreferenceutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the screens: one global file and one file per user, cached like
 * XNServicePreferenceManager's; open and close drop the cached ones.
 */
public class XNViewPreferenceManager {
    private static XNViewPreferenceManager globalPreference = null;
    private static XNViewPreferenceManager userPreference = null;

    private final SharedPreferences preferences;

    private XNViewPreferenceManager(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public synchronized static XNViewPreferenceManager getGlobalInstance(Context context) {
        if (null == globalPreference) {
            globalPreference = new XNViewPreferenceManager(context, "ViewGlobalPreferenceFileName");
        }
        return globalPreference;
    }

    /**
     * While the slot is filled, the cached instance comes back whatever personId is passed.
     */
    public synchronized static XNViewPreferenceManager getUserInstance(Context context, String personId) {
        if (null == userPreference) {
            userPreference = new XNViewPreferenceManager(context, "ViewUserPreferenceFileName_" + personId);
        }
        return userPreference;
    }

    public static void close() {
        globalPreference = null;
        userPreference = null;
    }

    /**
     * Does the same as close.
     */
    public static void open() {
        close();
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        // Reading a key stored with another type throws ClassCastException, as SharedPreferences
        // does.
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

    public void setBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
