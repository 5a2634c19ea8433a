/*
 * Stores per-account settings in Android SharedPreferences, using a separate preference file for
 * each account and gender pair chosen by openContext. Each getter and setter looks up that file by
 * the current name on every call, using the Context that only openContext sets, so openContext has
 * to run first. closeContext points later calls at one fixed file but keeps the Context. Writes
 * use apply, which commits asynchronously. Two enums pair profile key names with default string
 * values.
 */
package com.obvilor.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvilor.config.LogConfig;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPreference {

    /**
     * Builds the file name from account and gender: account "42" with isMale true gives
     * "USER_PREFERENCE_42_male", and false gives "USER_PREFERENCE_42_female", so the two genders
     * of one account keep separate values.
     */
    public void openContext(Context context, String account,boolean isMale)
    {
        LogConfig.Assert(context != null && null != account);
        this.context = context;
        if(isMale)
        {
            preferenceName = "USER_PREFERENCE_" + account + "_male";
        }
        else
        {
            preferenceName = "USER_PREFERENCE_" + account + "_female";
        }

    }

    public void closeContext()
    {
        // Later reads and writes go to this single shared file instead of any account's file,
        // while the stored Context is kept.
        preferenceName = "USER_PREFERENCE_-1";
    }

    private Context context = null;

    private String preferenceName = "USER_PREFERENCE";


    private static String registerAndLoginKey = "IS_FIRST_REGISTER_AND_LOGIN";

    public String getString(String key, String defaultValue)
    {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value)
    {
        LogConfig.Assert(key != null);

        // A null value is dropped without writing, so the key keeps whatever it held before.
        if(key != null && value != null){
            SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value)
    {
        LogConfig.Assert(key != null);

        if(key != null){
            SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * Writes every top-level key of the JSON object as a string through one editor and applies
     * once, so the keys are committed together; an empty object applies an editor with no changes.
     */
    public void setBatch(JSONObject preference){
        if(preference == null){
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Iterator<String> iterator = preference.keys();

        while(iterator.hasNext()){
            String key = iterator.next();
            String value = "";

            try {
                // getString turns numbers and booleans into their text, and nested objects or
                // arrays into their JSON text.
                value = preference.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }

            // If reading the value failed, the key is still written, with the empty string.
            editor.putString(key, value);
        }
        editor.apply();
    }

    public void setRegisterAndLogin(boolean registerAndLogin) {
        // The flag is kept as the text "true" or "false" via setString, not as a boolean entry, so
        // it has to be read back with getString.
        setString(registerAndLoginKey,  String.valueOf(registerAndLogin));
    }

    public boolean getRegisterAndLogin() {
        String isFirstString = getString(registerAndLoginKey, "false");
        // Boolean.valueOf gives true only for "true", ignoring case; a missing key falls back to
        // "false" and so gives false.
        return Boolean.valueOf(isFirstString);
    }


    /**
     * Each constant's text equals its own name, and toString returns that text, so a constant can
     * be used directly as a preference key.
     */
    public enum USER_PROFILE_KEY
    {
        COMMON_ID("COMMON_ID"),
        MOTION("MOTION"),
        ALBUM_HOME_IMAGE("ALBUM_HOME_IMAGE"),
        HOUSE_INFO("HOUSE_INFO"),
        ROOF_INFO("ROOF_INFO"),
        ESTATE("ESTATE"),
        PERSON_ID("PERSON_ID"),
        IS_MALE("IS_MALE"),
        NAME("NAME"),
        FIGURE("FIGURE"),
        HAS_LOGIN("HAS_LOGIN"),
        LAMP_MAC("LAMP_MAC"),
        MATCH_ID("MATCH_ID"),
        MATCH_IS_MALE("MATCH_IS_MALE"),
        MATCH_NAME("MATCH_NAME"),
        MATCH_FIGURE("MATCH_FIGURE"),
        MATCH_HAS_LOGIN("MATCH_HAS_LOGIN"),
        MATCH_LAMP_MAC("MATCH_LAMP_MAC"),
        LOCATION("LOCATION"),
        MATCH_LOCATION("MATCH_LOCATION");




        private String text;

        private USER_PROFILE_KEY(String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        public String toString()
        {
            return this.getText();
        }
    }

    /**
     * Default value texts per profile field; PERSON_ID and MATCH_ID hold null, LAMP has no key
     * constant, and HAS_LOGIN and MATCH_HAS_LOGIN have no default here.
     */
    public enum USER_PROFILE_DEFAULT
    {
        COMMON_ID("-1"),
        MOTION("-1"),
        LAMP("0"),
        ALBUM_HOME_IMAGE("0"),
        HOUSE_INFO("[]"),
        ROOF_INFO("[]"),
        ESTATE("[{\"id\":\"houseRed\",\"type\":\"house\"},{\"id\":\"gardenGreen\",\"type\":\"garden\"}]"),
        PERSON_ID(null),
        IS_MALE("true"),
        NAME("Me"),
        FIGURE("0000"),
        LAMP_MAC(""),
        MATCH_ID(null),
        MATCH_IS_MALE("false"),
        MATCH_NAME("Matcher"),
        MATCH_FIGURE("0000"),
        MATCH_LAMP_MAC(""),
        LOCATION("woshi"),
        MATCH_LOCATION("woshi");


        private String text;

        private USER_PROFILE_DEFAULT(String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        public String toString()
        {
            return this.getText();
        }
    }


    /**
     * Default dress lists as JSON array text, one for each gender.
     */
    public static String gMaleDefaultDressStr = "[{\"type\":\"suit\",\"name\":\"childe\",\"sex\":\"boy\"}]";
    public static String gFemaleDefaultDressStr = "[{\"type\":\"suit\",\"name\":\"childe\",\"sex\":\"girl\"}]";
}
