/*
 * Stores achievement-screen string settings in SharedPreferences, with a separate file per person
 * named preferenceName plus "_" plus GlobalContext.getPersonId(). Keys and default values are
 * enums whose toString() gives the stored text. increaseShareFrameId cycles the stored share frame
 * id through 1→2→3→4→1.
 */
package com.obvilor.minius.achievement;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvilor.config.LogConfig;
import com.obvilor.storage.GlobalContext;

public class AchievementPreference {
    private static String preferenceName = "VIEW_ACHIEVEMENT_PREFERENCE";

    private static AchievementPreference instance = null;

    public static synchronized AchievementPreference getInstance() {
        if (instance == null) {
            instance = new AchievementPreference();
        }

        return instance;
    }

    public void setString(AchievementPreferenceKey key, String value) {
        // Null or empty values fail the assertion; the value is still written afterwards.
        LogConfig.Assert(value != null && !value.equals(""));

        SharedPreferences preferences =
                GlobalContext.getContext().getSharedPreferences(
                        preferenceName + "_" + GlobalContext.getPersonId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key.toString(), value);
        // apply writes to disk asynchronously, but the in-memory value is updated at once, so an
        // immediate getString already sees it.
        editor.apply();
    }

    /**
     * Returns the default enum's text when the key has never been stored.
     */
    public String getString(AchievementPreferenceKey key, AchievementPreferenceDef def) {
        return GlobalContext.getContext().getSharedPreferences(
                preferenceName + "_" + GlobalContext.getPersonId(), Context.MODE_PRIVATE).getString(key.toString(), def.toString());
    }

    public enum AchievementPreferenceKey {
        SHARE_FRAME_ID("SHARE_FRAME_ID");

        private String value;

        private AchievementPreferenceKey(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public enum AchievementPreferenceDef {
        SHARE_FRAME_ID_01("1"),
        SHARE_FRAME_ID_02("2"),
        SHARE_FRAME_ID_03("3"),
        SHARE_FRAME_ID_04("4");

        private String value;

        private AchievementPreferenceDef(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public void increaseShareFrameId() {
        // A missing value defaults to "1"; a stored value that is not numeric makes parseInt throw
        // NumberFormatException.
        int frameId = Integer.parseInt(
                getString(AchievementPreferenceKey.SHARE_FRAME_ID,
                        AchievementPreferenceDef.SHARE_FRAME_ID_01));
        // cycle through frame ids 1..4
        if (4 <= frameId) {
            // Any value of 4 or more wraps to 1 and lower values increment, e.g. 4→1, 2→3, 0→1.
            frameId = 1;
        } else {
            frameId++;
        }
        setString(AchievementPreferenceKey.SHARE_FRAME_ID, String.valueOf(frameId));
    }
}
