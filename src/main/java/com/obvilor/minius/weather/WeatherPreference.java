/*
 * Keeps weather data in a per-user SharedPreferences file. getInstance builds the file name from
 * the current user's person id, and every static getter and setter then reads or writes whichever
 * file name was last set. Forecast fields for the user and the pair side are stored as strings
 * under the key constants below. They are mostly written together by setBatch and read back
 * together by getAll. getInstance must run after a user change and before the static accessors, or
 * those accessors keep using the previous user's file.
 */
package com.obvilor.minius.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Management of weather-related preferences.
 */
public class WeatherPreference {

    /**
     * Not final: getInstance replaces it with this name plus the person id, and all accessors read
     * it at each call. Before the first getInstance call they use this unsuffixed name.
     */
    public static String WEATHER_PREFERENCE_FILE = "WEATHER_PREFERENCE_FILE";

    /**
     * Most key strings equal their constant names, but the day TEMP keys end in TEMPER, so stored
     * values must be looked up through these constants rather than by spelling the constant name.
     */
    public static final String MY_TODAY_DATE = "MY_TODAY_DATE";
    public static final String MY_TODAY_TEXT = "MY_TODAY_TEXT";
    public static final String MY_TODAY_TEMP = "MY_TODAY_TEMPER";
    public static final String MY_CURRENT_TEMP = "MY_CURRENT_TEMP";

    public static final String MY_TODAY_CODE = "MY_TODAY_CODE";
    public static final String PAIR_TODAY_DAY = "PAIR_TODAY_DAY";
    public static final String MY_NEXT_DAY_CODE = "MY_NEXT_DAY_CODE";
    public static final String MY_NEXT_DAY_DATE = "MY_NEXT_DAY_DATE";
    public static final String MY_NEXT_DAY_TEXT = "MY_NEXT_DAY_TEXT";
    public static final String MY_NEXT_DAY_TEMP = "MY_NEXT_DAY_TEMPER";

    public static final String MY_NEXT2_DAY_CODE = "MY_NEXT2_DAY_CODE";
    public static final String MY_NEXT2_DAY_DATE = "MY_NEXT2_DAY_DATE";
    public static final String MY_NEXT2_DAY_TEXT = "MY_NEXT2_DAY_TEXT";
    public static final String MY_NEXT2_DAY_TEMP = "MY_NEXT2_DAY_TEMPER";

    public static final String PAIR_CITY = "PAIR_CITY";

    /**
     * The PAIR keys mirror the MY keys for the pair side that WeatherUtils fills when targetId is
     * pair.
     */
    public static final String PAIR_TODAY_CODE = "PAIR_TODAY_CODE";
    public static final String PAIR_TODAY_DATE = "PAIR_TODAY_DATE";
    public static final String PAIR_TODAY_TEXT = "PAIR_TODAY_TEXT";
    public static final String PAIR_TODAY_TEMP = "PAIR_TODAY_TEMPER";
    public static final String PAIR_CURRENT_TEMP = "PAIR_CURRENT_TEMP";

    public static final String PAIR_NEXT_DAY_CODE = "PAIR_NEXT_DAY_CODE";
    public static final String PAIR_NEXT_DAY_DATE = "PAIR_NEXT_DAY_DATE";
    public static final String PAIR_NEXT_DAY_TEXT = "PAIR_NEXT_DAY_TEXT";
    public static final String PAIR_NEXT_DAY_TEMP = "PAIR_NEXT_DAY_TEMPER";

    public static final String PAIR_NEXT2_DAY_CODE = "PAIR_NEXT2_DAY_CODE";
    public static final String PAIR_NEXT2_DAY_DATE = "PAIR_NEXT2_DAY_DATE";
    public static final String PAIR_NEXT2_DAY_TEXT = "PAIR_NEXT2_DAY_TEXT";
    public static final String PAIR_NEXT2_DAY_TEMP = "PAIR_NEXT2_DAY_TEMPER";

    public static final String PAIR_TODAY_WEEK = "PAIR_TODAY_WEEK";
    public static final String MY_TODAY_CITY = "MY_TODAY_CITY";

    public static final String BASE_DATE = "BASE_DATE";
    public static final String DATE_INTERVAL = "DATE_INTERVAL";

    /**
     * The id the current file name was built from; getInstance compares it with the profile on
     * each call to detect a user switch.
     */
    private static String personId = null;
    private static WeatherPreference instance = null;

    // The key of the preference storage
    private static final String LAST_SEARCH_LOCATION_KEY = "MATCH_LAST_WEATHER_SEARCH_LOCATION";

    /**
     * Rebuilds the singleton and the file name whenever the profile's person id differs from the
     * cached one. The instance null check comes first, so personId is not dereferenced on the
     * first call while it is still null. Because the method is synchronized, the
     * compare-and-replace is atomic among getInstance callers.
     */
    public static synchronized WeatherPreference getInstance() {
        if (instance == null || !personId.equals(GlobalApp.getUserProfile().getPersonId())) {
            personId = GlobalApp.getUserProfile().getPersonId();
            WEATHER_PREFERENCE_FILE = "WEATHER_PREFERENCE_FILE_" + personId;
            instance = new WeatherPreference();
        }

        return instance;
    }

    /**
     * Returns the caller's default when the key is absent from the current user's file.
     */
    public static String getString(String key, String defaultValue) {
        SharedPreferences settings = GlobalApp.gGlobalApp.getSharedPreferences(WEATHER_PREFERENCE_FILE, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a string, and every key written
     * by setBatch holds a string.
     */
    public static int getInt(String key, int defaultValue) {
        SharedPreferences settings = GlobalApp.gGlobalApp.getSharedPreferences(WEATHER_PREFERENCE_FILE, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    /**
     * apply returns before the disk write, but a later getString in the same process already sees
     * the new value.
     */
    public static void setString(String key, String value) {
        SharedPreferences settings = GlobalApp.gGlobalApp.getSharedPreferences(WEATHER_PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setInt(String key, int value) {
        SharedPreferences settings = GlobalApp.gGlobalApp.getSharedPreferences(WEATHER_PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Copies every top-level key of data into the file through one editor, so all values become
     * visible together with a single apply. Null data writes nothing.
     */
    public static void  setBatch(JSONObject data) {
        if (data != null) {
            SharedPreferences settings = GlobalApp.gGlobalApp.getSharedPreferences(WEATHER_PREFERENCE_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = "";
                try {
                    // getString coerces numbers and booleans to their text, so every value is
                    // stored as a string. If reading a key fails, an empty string is stored for it
                    // instead of the key being skipped.
                    value = data.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                editor.putString(key, value);
            }

            editor.apply();
        }
    }

    /**
     * Builds a snapshot of the forecast keys for both sides with fixed defaults. Weather codes
     * fall back to 32, which WeatherUtils.imageViewChange maps to the sunny icon. Text fields fall
     * back to a single space, and the current temperatures to an empty string. BASE_DATE,
     * DATE_INTERVAL and the last search location are not included.
     */
    public static JSONObject getAll() {
        SharedPreferences settings = GlobalApp.gGlobalApp.getSharedPreferences(WEATHER_PREFERENCE_FILE, Context.MODE_PRIVATE);
        JSONObject json = new JSONObject();
        try {
            json.put(MY_TODAY_CODE, settings.getString(MY_TODAY_CODE,"32"));
            json.put(MY_TODAY_DATE, settings.getString(MY_TODAY_DATE, " "));
            json.put(MY_TODAY_TEXT, settings.getString(MY_TODAY_TEXT, " "));
            json.put(MY_TODAY_TEMP, settings.getString(MY_TODAY_TEMP, " "));
            json.put(MY_CURRENT_TEMP, settings.getString(MY_CURRENT_TEMP, ""));
            json.put(PAIR_TODAY_DAY, settings.getString(PAIR_TODAY_DAY, " "));
            json.put(MY_NEXT_DAY_CODE, settings.getString(MY_NEXT_DAY_CODE,"32"));
            json.put(MY_NEXT_DAY_DATE, settings.getString(MY_NEXT_DAY_DATE, " "));
            json.put(MY_NEXT_DAY_TEMP, settings.getString(MY_NEXT_DAY_TEMP, " "));
            json.put(MY_NEXT_DAY_TEXT, settings.getString(MY_NEXT_DAY_TEXT, " "));
            json.put(MY_NEXT2_DAY_CODE, settings.getString(MY_NEXT2_DAY_CODE,"32"));
            json.put(MY_NEXT2_DAY_DATE, settings.getString(MY_NEXT2_DAY_DATE, " "));
            json.put(MY_NEXT2_DAY_TEXT, settings.getString(MY_NEXT2_DAY_TEXT, " "));
            json.put(MY_NEXT2_DAY_TEMP, settings.getString(MY_NEXT2_DAY_TEMP, " "));
            json.put(PAIR_TODAY_CODE, settings.getString(PAIR_TODAY_CODE,"32"));
            json.put(PAIR_TODAY_DATE, settings.getString(PAIR_TODAY_DATE, " "));
            json.put(PAIR_TODAY_TEXT, settings.getString(PAIR_TODAY_TEXT, " "));
            json.put(PAIR_TODAY_TEMP, settings.getString(PAIR_TODAY_TEMP, " "));
            json.put(PAIR_CURRENT_TEMP, settings.getString(PAIR_CURRENT_TEMP, ""));
            json.put(PAIR_NEXT_DAY_CODE, settings.getString(PAIR_NEXT_DAY_CODE,"32"));
            json.put(PAIR_NEXT_DAY_DATE, settings.getString(PAIR_NEXT_DAY_DATE, " "));
            json.put(PAIR_NEXT_DAY_TEMP, settings.getString(PAIR_NEXT_DAY_TEMP, " "));
            json.put(PAIR_NEXT_DAY_TEXT, settings.getString(PAIR_NEXT_DAY_TEXT, " "));
            json.put(PAIR_NEXT2_DAY_CODE, settings.getString(PAIR_NEXT2_DAY_CODE,"32"));
            json.put(PAIR_NEXT2_DAY_DATE, settings.getString(PAIR_NEXT2_DAY_DATE, " "));
            json.put(PAIR_NEXT2_DAY_TEXT, settings.getString(PAIR_NEXT2_DAY_TEXT, " "));
            json.put(PAIR_NEXT2_DAY_TEMP, settings.getString(PAIR_NEXT2_DAY_TEMP, " "));
            json.put(PAIR_TODAY_WEEK, settings.getString(PAIR_TODAY_WEEK, " "));
            json.put(MY_TODAY_CITY, settings.getString(MY_TODAY_CITY, " "));
            json.put(PAIR_CITY, settings.getString(PAIR_CITY,  " "));

        } catch (JSONException e) {
            // With constant non-null keys and string values, put is not expected to throw, so this
            // branch should not run.
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return json;
    }

    /**
     * Returns an empty string when no location has been saved; WeatherQuery.requestWeatherType
     * passes this value on as the city to query.
     */
    public static String getMatchLastWeatherSearchLocation() {
        SharedPreferences settings = GlobalApp.gGlobalApp.getSharedPreferences(WEATHER_PREFERENCE_FILE, Context.MODE_PRIVATE);
        return settings.getString(LAST_SEARCH_LOCATION_KEY, "");
    }

    /**
     * Stored in the per-user file like the other keys, so each user keeps a separate last
     * location.
     */
    public static void setMatchLastWeatherSearchLocation(String location) {
        SharedPreferences settings = GlobalApp.gGlobalApp.getSharedPreferences(WEATHER_PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LAST_SEARCH_LOCATION_KEY, location);
        editor.apply();
    }
}
