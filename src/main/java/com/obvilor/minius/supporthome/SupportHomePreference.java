/*
 * Keeps the referral page's local state in SharedPreferences. Per-user values (the invited flag,
 * recommend count and candy total) live in a file whose name appends GlobalContext.getPersonId(),
 * so each person's values are separate. The redemption counter lives in a single file shared by
 * every account on the device. All values are stored as strings, and numbers are parsed on read.
 */
package com.obvilor.minius.supporthome;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvilor.storage.GlobalContext;

/**
 * 记录本地信息
 *
 */
public class SupportHomePreference
{
    private static SupportHomePreference instance = null;
    private static String prefName = "VIEW_SUPPORT_HOME_PREFERENCE";
    private static String userLimitPrefName = "VIEW_SUPPORT_HOME_USER_LIMIT";
    private static String userLimitKey = "limitUserNum";

    /**
     * A synchronized lazy singleton. It holds no cached data, and every call reopens the
     * preference file through GlobalContext.
     */
    public synchronized static SupportHomePreference getInstance()
    {
        if (null == instance)
        {
            instance = new SupportHomePreference();
        }
        return instance;
    }

    /**
     * Each constant's toString() is the literal key written to the file.
     */
    public enum SupportHomePreferenceKey
    {
        IS_INVITED("IS_INVITED"),
        RECOMMEND_NUM("RECOMMEND_NUM"),
        RECOMMEND_CANDY("RECOMMEND_CANDY");

        private String value;

        SupportHomePreferenceKey(String value)
        {
            this.value = value;
        }

        public String toString()
        {
            return this.value;
        }
    }

    /**
     * Defaults returned by getString when a key has never been written. For example, RECOMMEND_NUM
     * yields "0".
     */
    public enum SupportHomePreferenceDef
    {
        IS_INVITED("false"),
        RECOMMEND_NUM("0"),
        RECOMMEND_CANDY("0");

        private String value;

        SupportHomePreferenceDef(String value)
        {
            this.value = value;
        }

        public String toString()
        {
            return this.value;
        }
    }

    public void setString(SupportHomePreferenceKey key, String str)
    {
        SharedPreferences sharedPref = GlobalContext.getContext()
                .getSharedPreferences(prefName + "_" + GlobalContext.getPersonId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key.toString(), str);
        // apply() updates the in-memory preferences immediately, so a following getString sees the
        // new value while the disk write finishes later.
        editor.apply();
    }

    public String getString(SupportHomePreferenceKey key, SupportHomePreferenceDef def)
    {
        SharedPreferences sharedPref = GlobalContext.getContext()
                .getSharedPreferences(prefName + "_" + GlobalContext.getPersonId(), Context.MODE_PRIVATE);
        String valueStr = sharedPref.getString(key.toString(), def.toString());
        return valueStr;
    }

    public int getUserLimitNum()
    {
        SharedPreferences sharedPref = GlobalContext.getContext()
                .getSharedPreferences(userLimitPrefName, Context.MODE_PRIVATE);
        // A missing counter reads as "0" and parses to 0.
        return Integer.parseInt(sharedPref.getString(userLimitKey, "0"));
    }

    public void increaseUserLimitNum()
    {
        SharedPreferences sharedPref = GlobalContext.getContext()
                .getSharedPreferences(userLimitPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // For example, a stored "2" becomes "3". After that, getUserLimitNum returns 3 and
        // exchangeInviteCode refuses further codes.
        int value = Integer.parseInt(sharedPref.getString(userLimitKey, "0"));
        value++;
        editor.putString(userLimitKey, String.valueOf(value));
        editor.apply();
    }
}
