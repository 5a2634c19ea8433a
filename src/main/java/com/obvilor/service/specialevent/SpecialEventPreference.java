/*
 * Reads and writes special-event settings in the user-scoped preference store, looking up the
 * instance for the current context and person id on every call. Values fall into three groups: the
 * advertised activity (modify time, has-event flag, path, URL, title, share icon path), the
 * festival activity list with its own modify time, and sign-in data (modify time, own and match
 * tables, extra info). JSON values are stored as text, so readers get strings back and must parse
 * them. The JSON setters ignore null, leaving the previous value in place, while the plain string
 * setters store whatever they are given.
 */
package com.obvilor.service.specialevent;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialEventPreference {
    /**
     * Returns 0 when no value has been stored yet.
     */
    public static int getAdvertiseLastModifyTime()
    {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getInt("ADVERTISE_ACTIVITY_LAST_MODIFY_TIME", 0);
    }

    public static void setAdvertiseLastModifyTime(int lastModifyTime)
    {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setInt("ADVERTISE_ACTIVITY_LAST_MODIFY_TIME", lastModifyTime);
    }

    public static boolean getAdvertiseHasEvent()
    {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getBoolean("ADVERTISE_ACTIVITY_HAS_EVENT", false);
    }

    public static void setAdvertiseHasEvent(boolean hasEvent)
    {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setBoolean("ADVERTISE_ACTIVITY_HAS_EVENT", hasEvent);
    }

    public static String getAdvertisePath()
    {
        // Defaults to the empty string, as do the URL and share icon path getters.
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getString("ADVERTISE_ACTIVITY_PATH", "");
    }

    public static void setAdvertisePath(String path)
    {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setString("ADVERTISE_ACTIVITY_PATH", path);
    }

    public static String getAdvertiseUrl()
    {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getString("ADVERTISE_ACTIVITY_URL", "");
    }

    public static void setAdvertiseUrl(String url)
    {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setString("ADVERTISE_ACTIVITY_URL", url);
    }

    public static String getAdvertiseTitle()
    {
        // Unlike the other advertise string getters, this one defaults to a non-empty title.
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getString("ADVERTISE_ACTIVITY_TITLE", "活动");
    }

    public static void setAdvertiseTitle(String title)
    {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setString("ADVERTISE_ACTIVITY_TITLE", title);
    }

    public static String getAdvertiseShareIconPath()
    {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getString("ADVERTISE_ACTIVITY_SHARE_PIC_PATH", "");
    }

    public static void setAdvertiseShareIconPath(String path)
    {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setString("ADVERTISE_ACTIVITY_SHARE_PIC_PATH", path);
    }

    /**
     * Stored under its own key, separate from the advertise modify time, so the two values are
     * tracked independently.
     */
    public static int getActivityLastModifyTime()
    {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getInt("ACTIVITY_LAST_MODIFY_TIME", 0);
    }

    public static void setActivityLastModifyTime(int lastModifyTime)
    {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setInt("ACTIVITY_LAST_MODIFY_TIME", lastModifyTime);
    }

    /**
     * When nothing is stored, returns the text of an empty JSON array, which still parses as an
     * array with no elements.
     */
    public static String getFestivalActivityInfo() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId())
                .getString("ACTIVITY_INFO", new JSONArray().toString());
    }

    public static void setFestivalActivityInfo(JSONArray activityArr) {
        // A null array is ignored instead of clearing the stored list.
        if (activityArr != null) {
            XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(),
                    GlobalContext.getPersonId()).setString("ACTIVITY_INFO",
                    activityArr.toString());
        }
    }

    public static int getSignLastTime() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId())
                .getInt("ACTIVITY_SIGN_lastModifyTime", 0);
    }

    public static void setSignLastTime(int time) {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(),
                GlobalContext.getPersonId()).setInt("ACTIVITY_SIGN_lastModifyTime", time);
    }

    /**
     * The own table and the match table both default to empty-array text, like the activity list.
     */
    public static String getSignOwnTable() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId())
                .getString("ACTIVITY_SIGN_own_table", new JSONArray().toString());
    }

    public static void setSignOwnTable(JSONArray array) {
        if (array != null) {
            XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(),
                    GlobalContext.getPersonId()).setString("ACTIVITY_SIGN_own_table",
                    array.toString());
        }
    }

    public static String getSignMatchTable() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId())
                .getString("ACTIVITY_SIGN_match_table", new JSONArray().toString());
    }

    public static void setSignMatchTable(JSONArray array) {
        if (array != null) {
            XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(),
                    GlobalContext.getPersonId()).setString("ACTIVITY_SIGN_match_table",
                    array.toString());
        }
    }

    /**
     * Unlike the table getters, defaults to the empty string, which is not valid JSON, so
     * constructing a JSONObject from it throws.
     */
    public static String getExtraInfo() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId())
                .getString("ACTIVITY_SIGN_extra", "");
    }

    /**
     * Null is ignored, so the earlier extra info stays until a non-null object replaces it.
     */
    public static void setExtraInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(),
                    GlobalContext.getPersonId()).setString("ACTIVITY_SIGN_extra",
                    jsonObject.toString());
        }
    }
}
