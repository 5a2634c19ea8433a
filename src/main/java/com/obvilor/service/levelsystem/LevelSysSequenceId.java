/*
 * Stores level-system values in the module's SharedPreferences through typed getters and setters,
 * and remembers, for each sweetness type, the day a sweetness was last added. The two
 * lastModifyTime values are kept in a separate per-user preference store. Instance methods go
 * through getPreferences() of SharedPreferencesSequenceId for the LEVEL_SYS module. The static
 * lastModifyTime methods use XNServicePreferenceManager with GlobalContext's current person id.
 * Setters write with apply(), which updates the in-memory values at once and saves to disk in the
 * background.
 */
package com.obvilor.service.levelsystem;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvilor.storage.GlobalContext;
import com.obvilor.storage.SharedPreferencesSequenceId;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

public class LevelSysSequenceId extends SharedPreferencesSequenceId {
    /**
     * Key names for the module store; the two today-sweetness keys hold a day string, not a count.
     */
    static class PrefKeys {
        static final String keyLevel                        = "level";
        static final String keyTitle                        = "title";
        static final String keyCurrentExp                   = "currentExp";
        static final String keyCurrentLevMaxExp             = "currentLevMaxExp";
        static final String keyLoveDeclaration              = "loveDeclaration";
        static final String keyTogetherDate                 = "togetherDate";
        static final String keyLongestDistance              = "longestDistance";
        static final String keyDiaryNum                     = "diaryNum";
        static final String keyAlbumNum                     = "albumNum";
        static final String keyChatNum                      = "chatNum";
        static final String keyPrivilegeList                = "privilegeList";
        static final String keyTodayActionSweetness         = "todayActionSweetness";
        static final String keyTodayChatSweetness           = "todayChatSweetness";
    }

    static class Defaults {
        static final int defaultOne = 1;
        static final String emptyString = "";
        static final int defaultZero = 0;
        static final int defaultLimit = 400;
        static final String defaultText = "在一起，一辈子!";
        /**
         * The fallback getTodayAddSweetness reads when no day has been stored for a type.
         */
        static final String defaultZeroString = "0";

        static final float defaultFloat  = (float) 0.0;
        static final int defaultCountH = 0;
        static final int defaultCountI = 0;
        static final int defaultCountJ = 0;

        static final String defaultNull = null;
    }

    /**
     * Passes the LEVEL_SYS module to the superclass, which determines the preferences
     * getPreferences() returns.
     */
    public LevelSysSequenceId() {
        super(GlobalContext.Module.LEVEL_SYS);
    }

    /**
     * Returns def when the key has never been written.
     */
    public int getInt(String key, int def) {
        SharedPreferences preferences = getPreferences();
        return preferences.getInt(key, def);
    }

    public void setInt(String key, int value) {
        SharedPreferences	preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A value stored under this key with another type makes getFloat throw, and the catch then
     * returns 0.0, not def. Example: a key saved as an int returns 0.0 even when def is 1.5.
     */
    public float getFloat(String key, float def) {
        SharedPreferences preferences = getPreferences();
        float f = (float) 0.0;
        try {
            f = preferences.getFloat(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    public void setFloat(String key, float value) {
        SharedPreferences	preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public String getString(String key, String def) {
        SharedPreferences preferences = getPreferences();
        return preferences.getString(key, def);
    }

    public void setString(String key, String value) {
        SharedPreferences	preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns true only when the string stored for this type equals today's PiggyDate.getDateInDay
     * value, so the flag turns false by itself once that string changes, with no reset. Any type
     * other than "action" or "chat" shares the action key. A null type throws, because a switch on
     * a String needs a non-null value.
     */
    public boolean getTodayAddSweetness(String type) {
        String today = PiggyDate.getDateInDay();
        String key;
        switch(type) {
            case LevelSysDataStruct.SWEETNESS_TYPE_action: key = PrefKeys.keyTodayActionSweetness; break;
            case LevelSysDataStruct.SWEETNESS_TYPE_chat:   key = PrefKeys.keyTodayChatSweetness; break;
            default: key = PrefKeys.keyTodayActionSweetness; break;
        }
        return TextUtils.equals(today, getString(key, Defaults.defaultZeroString));
    }

    /**
     * Uses the same type-to-key mapping as getTodayAddSweetness; the two must stay in step, or the
     * getter reads a key this method never writes.
     */
    public void setTodayAddSweetness(String type) {
        String today = PiggyDate.getDateInDay();
        String key;
        switch(type) {
            case LevelSysDataStruct.SWEETNESS_TYPE_action: key = PrefKeys.keyTodayActionSweetness; break;
            case LevelSysDataStruct.SWEETNESS_TYPE_chat:   key = PrefKeys.keyTodayChatSweetness; break;
            default: key = PrefKeys.keyTodayActionSweetness; break;
        }
        SharedPreferences	preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, today);
        editor.apply();
    }

    // for level info
    static private final String USER_LEVEL_LAST_MODIFY_TIME = "USER_LEVEL_LAST_MODIFY_TIME";
    /**
     * Per-user value kept outside the module store, returning 0 when never set. It is static, so
     * it needs no instance, but it depends on GlobalContext's current context and person id.
     */
    static public int getLevelLastModifyTime() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getInt(USER_LEVEL_LAST_MODIFY_TIME, 0);
    }
    static public void setLevelLastModifyTime(int lastModifyTime) {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setInt(USER_LEVEL_LAST_MODIFY_TIME, lastModifyTime);
    }

    // for certification info
    static private final String CERTIFICATION_LAST_MODIFY_TIME		= "CERTIFICATION_LAST_MODIFY_TIME";
    /**
     * Same scheme as the level time, under its own key, for the certification data.
     */
    static public int getCertificationLastModifyTime() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getInt(CERTIFICATION_LAST_MODIFY_TIME, 0);
    }
    static public void setCertificationLastModifyTime(int lastModifyTime) {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setInt(CERTIFICATION_LAST_MODIFY_TIME, lastModifyTime);
    }

}
