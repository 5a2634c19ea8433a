/*
 * Persists e-business data in key-value preferences as JSON strings. Banners, themes, item lists
 * per type and name, subject id lists per subject list, recommended subject ids and the first
 * banner URL go to the global store. The date of the last UV report goes to a per-user store
 * chosen by GlobalContext.getPersonId(). Each array getter defaults to the text of an empty array;
 * on a parse failure it prints the error, calls LogConfig.Assert(false) and returns an empty
 * JSONArray, so it never returns null. Each array saver ignores a null array and leaves the
 * previous value in place.
 */
package com.obvilor.service.ebusiness;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

import org.json.JSONArray;

public class EBusinessPreference {
    static JSONArray getBanners() {
        JSONArray banners;
        // The default is the string form of an empty array, so a missing key parses cleanly into
        // an empty result and never reaches the catch.
        final String json = XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).getString("EBUSINESS_banners", new JSONArray().toString());

        try {
            banners = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);

            banners = new JSONArray();
        }

        return banners;
    }

    static void saveBanners(final JSONArray jsonArray) {
        if (null != jsonArray) {
            XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).setString("EBUSINESS_banners", jsonArray.toString());
        }
    }

    static JSONArray getThemes() {
        JSONArray themes;
        final String json = XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).getString("EBUSINESS_themes", new JSONArray().toString());

        try {
            themes = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);

            themes = new JSONArray();
        }

        return themes;
    }

    static void saveThemes(final JSONArray jsonArray) {
        if (null != jsonArray) {
            XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).setString("EBUSINESS_themes", jsonArray.toString());
        }
    }

    /**
     * The key joins the type and the name, so type "theme" and name "summer" read
     * "EBUSINESS_items_theme_summer". A null argument becomes the text "null" in the key through
     * string concatenation.
     */
    static JSONArray getItems(final String type, final String name) {
        JSONArray items;
        final String json = XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).getString("EBUSINESS_items_" + type + "_" + name, new JSONArray().toString());

        try {
            items = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);

            items = new JSONArray();
        }

        return items;
    }

    /**
     * The type and name must match those given to getItems, or the two build different keys.
     */
    static void saveItems(final String type, final String name, final JSONArray jsonArray) {
        if (null != jsonArray) {
            XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).setString("EBUSINESS_items_" + type + "_" + name, jsonArray.toString());
        }
    }

    public static String getFirstBannerUrl() {
        // Falls back to an empty string when no URL has been saved.
        return XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).getString("EBUSINESS_fileCache_bannerUrl", "");
    }

    /**
     * Unlike the array savers, this method has no null check and passes url straight to setString.
     */
    static void saveFirstBannerUrl(final String url) {
        XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).setString("EBUSINESS_fileCache_bannerUrl", url);
    }

    static boolean hasAddedUvToday() {
        // This is true only when the stored day string equals today's PiggyDate.getDateInDay().
        // When nothing is stored for this user, the comparison is against the default "0".
        return TextUtils.equals(PiggyDate.getDateInDay(),
                XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getString("EBUSINESS_addUv_lastDate", "0"));
    }

    /**
     * Stores today's day string, after which hasAddedUvToday returns true until
     * PiggyDate.getDateInDay() yields a different value.
     */
    static void markUvAddedToday() {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setString("EBUSINESS_addUv_lastDate", PiggyDate.getDateInDay());
    }

    static JSONArray getSubjectIdList(final String subjectListId) {
        JSONArray subjectIdList;

        // Unlike the earlier getters, the preference read sits inside the try, so a failure during
        // the read also yields an empty array.
        try {
            final String json = XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).getString("EBUSINESS_subjectIdList_" + subjectListId, new JSONArray().toString());
            subjectIdList = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);

            subjectIdList = new JSONArray();
        }

        return subjectIdList;
    }

    static void saveSubjectIdList(final String subjectListId, final JSONArray subjectIdList) {
        if (null != subjectIdList) {
            // The cache is keyed per subject list id, so id "7" is stored under
            // "EBUSINESS_subjectIdList_7".
            XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).setString("EBUSINESS_subjectIdList_" + subjectListId, subjectIdList.toString());
        }
    }

    static JSONArray getRecommendSubjectIdList() {
        JSONArray subjectIdList;

        try {
            final String json = XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).getString("EBUSINESS_subjectRecommendIdList", new JSONArray().toString());
            subjectIdList = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);

            subjectIdList = new JSONArray();
        }

        return subjectIdList;
    }

    static void saveRecommendSubjectIdList(final JSONArray subjectIdList) {
        if (null != subjectIdList) {
            XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).setString("EBUSINESS_subjectRecommendIdList", subjectIdList.toString());
        }
    }
}
