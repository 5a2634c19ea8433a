/*
 * Per-user persistent store for pet view and adoption state, backed by Android SharedPreferences.
 * Every method opens a private preferences file named from the fixed prefix, an underscore and the
 * person id, so each user's values stay apart. Getters return a fixed fallback when an argument is
 * null or the key was never written. Setters quietly skip null input (and, for the geocache keys,
 * empty input) and write through apply(), which updates the in-memory copy at once and saves to
 * disk in the background.
 */
package com.obvilor.minius.petcat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvilor.utils.dateUtils.PiggyDate;

// 喵喵和狗狗的配置
public class PetCatViewPreference {

    // SharedPreference
    private static final String SHARED_PREF_NAME = "PET_CAT_VIEW_PREFERENCE";
    /**
     * Keys inside the per-user file; each getter and setter pair below reads and writes exactly
     * one of them.
     */
    private static final String KEY_LAST_STATE = "pet_cat_action_manager_last_state";
    private static final String KEY_LAST_LOCATION = "pet_cat_action_manager_last_location";
    private static final String KEY_LAST_FURNITURE_TAG = "pet_cat_action_manager_last_furniture_tag";
    private static final String KEY_LAST_MASTER_ID = "pet_cat_action_manager_last_master_id";
    private static final String KEY_GEOCACHE_START_TIME = "pet_cat_action_manager_geocache_start_time";
    private static final String KEY_GEOCACHE_INTERVAL_SECONDS = "pet_cat_action_manager_geocache_interval_seconds";
    private static final String KEY_PET_CLOAK_INFO = "pet_cloak_info";
    /**
     * Fallback for cloak info: the text of an empty list rather than null.
     */
    private static final String DEFAULT_EMPTY_LIST = "[]";
    private static final String KEY_PET_SPECIES = "pet_species";
    /**
     * Default species; getPetSpecies returns it when nothing is stored, and setPetSpecies accepts
     * only this value or "dog".
     */
    private static final String SPECIES_CAT = "cat";
    private static final String KEY_PET_STATUS = "pet_status";
    /**
     * Adopt status reported when no status has been stored yet.
     */
    private static final String STATUS_NEVER = "never";
    private static final String KEY_PET_NAME = "pet_name";
    /**
     * Default pet name; PetManager.hasPet treats an empty name as no name set.
     */
    private static final String DEFAULT_EMPTY_STRING = "";

    /**
     * Returns the last stored state, or null when nothing is stored or either argument is null.
     */
    public static String getLastState(Context context, String person_id) {
        if (context == null || person_id == null) {
            return null;
        }

        // The file name is built per user: person id "42" opens "PET_CAT_VIEW_PREFERENCE_42".
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        return sp.getString(KEY_LAST_STATE, null);
    }

    /**
     * A null context, id or value returns early, so this setter can replace a stored state but
     * never clear it.
     */
    public static void setLastState(Context context, String person_id, String value) {
        if (context == null || person_id == null || value == null) {
            return;
        }

        SharedPreferences.Editor shared_pref_editor = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE).edit();
        shared_pref_editor.putString(KEY_LAST_STATE, value);
        // apply() reports no result; a failed disk write does not reach the caller.
        shared_pref_editor.apply();
    }

    /**
     * Returns the last location text, or null when it is missing or an argument is null.
     */
    public static String getLastLocation(Context context, String person_id) {
        if (context == null || person_id == null) {
            return null;
        }

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        return sp.getString(KEY_LAST_LOCATION, null);
    }

    public static void setLastLocation(Context context, String person_id, String value) {
        if (context == null || person_id == null || value == null) {
            return;
        }

        SharedPreferences.Editor shared_pref_editor = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE).edit();
        shared_pref_editor.putString(KEY_LAST_LOCATION, value);
        shared_pref_editor.apply();
    }

    /**
     * Unlike the state and location getters, a missing furniture tag reads as an empty string;
     * null arguments still give null.
     */
    public static String getLastFurnitureTag(Context context, String person_id) {
        if (context == null || person_id == null) {
            return null;
        }

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        return sp.getString(KEY_LAST_FURNITURE_TAG, "");
    }

    public static void setLastFurnitureTag(Context context, String person_id, String value) {
        if (context == null || person_id == null || value == null) {
            return;
        }

        SharedPreferences.Editor shared_pref_editor = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE).edit();
        shared_pref_editor.putString(KEY_LAST_FURNITURE_TAG, value);
        shared_pref_editor.apply();
    }

    /**
     * A missing master id reads as the text "0"; null arguments still give null.
     */
    public static String getLastMasterId(Context context, String person_id) {
        if (context == null || person_id == null) {
            return null;
        }

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        return sp.getString(KEY_LAST_MASTER_ID, "0");
    }

    public static void setLastMasterId(Context context, String person_id, String value) {
        if (context == null || person_id == null || value == null) {
            return;
        }

        SharedPreferences.Editor shared_pref_editor = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE).edit();
        shared_pref_editor.putString(KEY_LAST_MASTER_ID, value);
        shared_pref_editor.apply();
    }

    /**
     * The geocache methods also reject an empty person id, so they never open the file whose name
     * ends in a bare underscore. A missing start time falls back to PiggyDate.getDefaultMinDate().
     */
    public static String getGeocacheStartTime(Context context, String person_id) {
        if (context == null || TextUtils.isEmpty(person_id)) {
            return null;
        }

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        return sp.getString(KEY_GEOCACHE_START_TIME, PiggyDate.getDefaultMinDate());
    }

    public static void setGeocacheStartTime(Context context, String person_id, String value) {
        // An empty start time is skipped as well, so a stored time can be replaced but not cleared
        // here.
        if (context == null || TextUtils.isEmpty(person_id) || TextUtils.isEmpty(value)) {
            return;
        }

        SharedPreferences.Editor shared_pref_editor = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE).edit();
        shared_pref_editor.putString(KEY_GEOCACHE_START_TIME, value);
        shared_pref_editor.apply();
    }

    /**
     * Returns 0 both for invalid arguments and when nothing is stored, so callers cannot tell the
     * two apart.
     */
    public static int getGeocacheIntervalSeconds(Context context, String person_id) {
        if (context == null || TextUtils.isEmpty(person_id)) {
            return 0;
        }

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        return sp.getInt(KEY_GEOCACHE_INTERVAL_SECONDS, 0);
    }

    /**
     * Any int is stored, zero and negative values included; only the context and person id are
     * checked.
     */
    public static void setGeocacheIntervalSeconds(Context context, String person_id, int value) {
        if (context == null || TextUtils.isEmpty(person_id)) {
            return;
        }

        SharedPreferences.Editor shared_pref_editor = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE).edit();
        shared_pref_editor.putInt(KEY_GEOCACHE_INTERVAL_SECONDS, value);
        shared_pref_editor.apply();
    }

    /**
     * Returns "[]" for null arguments and for a missing value.
     */
    public static String getPetCloakInfo(Context context, String person_id) {
        if (context == null || person_id == null) {
            return DEFAULT_EMPTY_LIST;
        }

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        return sp.getString(KEY_PET_CLOAK_INFO, DEFAULT_EMPTY_LIST);
    }

    /**
     * Stores the cloak info text as given, without checking its content.
     */
    public static void setPetCloakInfo(Context context, String person_id, String value) {
        if (context == null || person_id == null || value == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_PET_CLOAK_INFO, value);
        editor.apply();
    }

    // 宠物物种
    public static String getPetSpecies(Context context, String person_id) {
        if (context == null || person_id == null) {
            return SPECIES_CAT;
        }

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        return sp.getString(KEY_PET_SPECIES, SPECIES_CAT);
    }

    public static void setPetSpecies(Context context, String person_id, String species) {
        if (context == null || person_id == null || species == null) {
            return;
        }

        // Only "cat" and "dog" pass; any other species, such as "bird", returns without writing.
        if (!TextUtils.equals(species, SPECIES_CAT) && !TextUtils.equals(species, "dog")) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_PET_SPECIES, species);
        editor.apply();
    }

    /**
     * Falls back to "never" for null arguments or a missing status; PetManager.hasKeepingPet
     * compares this value with "keeping".
     */
    public static String getPetAdoptStatus(Context context, String person_id) {
        if (context == null || person_id == null) {
            return STATUS_NEVER;
        }

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        return sp.getString(KEY_PET_STATUS, STATUS_NEVER);
    }

    /**
     * The status text is stored without the value check that species gets.
     */
    public static void setPetAdoptStatus(Context context, String person_id, String status) {
        if (context == null || person_id == null || status == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_PET_STATUS, status);
        editor.apply();
    }

    /**
     * Returns the stored name, or an empty string for null arguments or a missing name.
     */
    public static String getPetName(Context context, String person_id) {
        if (context == null || person_id == null) {
            return DEFAULT_EMPTY_STRING;
        }

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        return sp.getString(KEY_PET_NAME, DEFAULT_EMPTY_STRING);
    }

    public static void setPetName(Context context, String person_id, String name) {
        if (context == null || person_id == null || name == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME + "_" + person_id, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_PET_NAME, name);
        editor.apply();
    }
}
