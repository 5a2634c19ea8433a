/*
 * Keeps per-user read flags for subjects in a private SharedPreferences file whose name ends with
 * an underscore and the user id.
 */
package com.obvilor.minius.xnelectricity;

import android.content.Context;
import android.content.SharedPreferences;

public class ElectricityViewPreference {
    private final String fileName = "ELECTRICITY_VIEW_PREFERENCE_FILE";
    private final String subjectKeyPrefix = "SUBJECT_";
    private SharedPreferences prefs;

    ElectricityViewPreference(Context context, String uid) {
        prefs = context.getSharedPreferences(fileName + "_" + uid, Context.MODE_PRIVATE);
    }

    boolean isSubjectRead(String subjectId) {
        // Subjects never marked read return false; the key is SUBJECT_ followed by the subject id.
        return prefs.getBoolean(subjectKeyPrefix + subjectId, false);
    }

    void markSubjectRead(String subjectId) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(subjectKeyPrefix + subjectId, true);
        // apply writes to disk in the background, but the new value is visible to isSubjectRead at
        // once.
        edit.apply();
    }
}
