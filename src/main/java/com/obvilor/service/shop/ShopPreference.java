/*
 * Stores the shop account cache in Android SharedPreferences, in one private file per person.
 * Every getter and setter looks up the file by the current GlobalContext person id on each call,
 * so a change of person switches files with no extra step. Setters use apply(), which updates the
 * in-memory values at once and writes them to disk in the background.
 */
package com.obvilor.service.shop;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvilor.storage.GlobalContext;

public class ShopPreference {

    // Each person gets a separate preferences file: PREFERENCE_PREFIX + "_" + personId
    private static String PREFERENCE_PREFIX = "SHOP_PREFERENCE";
    private static ShopPreference instance = null;

    /**
     * Creates the single instance lazily and is synchronized so that two threads cannot both
     * create one. The instance holds no state of its own, only the file lookup.
     */
    public synchronized static ShopPreference getInstance() {
        if (instance == null) {
            instance = new ShopPreference();
        }
        return instance;
    }

    /**
     * Clears only the current person's file and leaves the files of other persons unchanged.
     */
    public void clear() {
        SharedPreferences.Editor editor = GlobalContext.getContext().getSharedPreferences(PREFERENCE_PREFIX + "_" + GlobalContext.getPersonId(), Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    public void setString(ShopPreferenceKey key, String value) {
        // A null key or value is dropped without any error, and any string already stored stays
        // unchanged.
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = GlobalContext.getContext().getSharedPreferences(PREFERENCE_PREFIX + "_" + GlobalContext.getPersonId(), Context.MODE_PRIVATE).edit();
        editor.putString(key.toString(), value);
        editor.apply();
    }

    public String getString(ShopPreferenceKey key, ShopPreferenceDefault defaultValue) {
        SharedPreferences preferences = GlobalContext.getContext().getSharedPreferences(PREFERENCE_PREFIX + "_" + GlobalContext.getPersonId(), Context.MODE_PRIVATE);
        // Returns the default's string, which is "0" for both defaults, when the key has never
        // been written.
        return preferences.getString(key.toString(), defaultValue.toString());
    }

    /**
     * Each constant's string is the key name in the preferences file, so changing one leaves the
     * values stored under the old name unreachable.
     */
    public enum ShopPreferenceKey {
        LOCAL_ACCOUNT_CANDY("LOCAL_ACCOUNT_CANDY"),
        LOCAL_ACCOUNT_DIAMOND("LOCAL_ACCOUNT_DIAMOND"),

        LOCAL_ACCOUNT_VIP_MONTH("LOCAL_ACCOUNT_VIP_MONTH"),
        LOCAL_ACCOUNT_VIP_HAS_AWARD("LOCAL_ACCOUNT_VIP_HAS_AWARD"),
        LOCAL_ACCOUNT_VIP_REMAIN_DAYS("LOCAL_ACCOUNT_VIP_REMAIN_DAYS"),;


        private String value;

        private ShopPreferenceKey(String val) {
            value = val;
        }

        private String getValue() {
            return this.value;
        }

        public String toString() {
            return getValue();
        }
    }

    /**
     * Fallback values for getString, kept as strings because candy and diamond are cached as
     * strings.
     */
    public enum ShopPreferenceDefault {

        DEFAULT_LOCAL_ACCOUNT_CANDY("0"),
        DEFAULT_LOCAL_ACCOUNT_DIAMOND("0");

        private String value;

        private ShopPreferenceDefault(String val) {
            value = val;
        }

        private String getValue() {
            return this.value;
        }

        public String toString() {
            return getValue();
        }
    }

    /**
     * Unlike setString, this method does no null check, so the key must be non-null.
     */
    public void setBoolean(ShopPreferenceKey key, boolean value) {
        SharedPreferences.Editor editor = GlobalContext.getContext().getSharedPreferences(PREFERENCE_PREFIX + "_" + GlobalContext.getPersonId(), Context.MODE_PRIVATE).edit();
        editor.putBoolean(key.toString(), value);
        editor.apply();
    }

    public boolean getBoolean(ShopPreferenceKey key, boolean defaultValue) {
        SharedPreferences preferences = GlobalContext.getContext().getSharedPreferences(PREFERENCE_PREFIX + "_" + GlobalContext.getPersonId(), Context.MODE_PRIVATE);
        return preferences.getBoolean(key.toString(), defaultValue);
    }

    public void setInt(ShopPreferenceKey key, int value) {
        SharedPreferences.Editor editor = GlobalContext.getContext().getSharedPreferences(PREFERENCE_PREFIX + "_" + GlobalContext.getPersonId(), Context.MODE_PRIVATE).edit();
        editor.putInt(key.toString(), value);
        editor.apply();
    }

    public int getInt(ShopPreferenceKey key, int defaultValue) {
        SharedPreferences preferences = GlobalContext.getContext().getSharedPreferences(PREFERENCE_PREFIX + "_" + GlobalContext.getPersonId(), Context.MODE_PRIVATE);
        return preferences.getInt(key.toString(), defaultValue);
    }

}
