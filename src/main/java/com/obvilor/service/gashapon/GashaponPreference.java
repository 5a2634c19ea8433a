/*
 * Stores two gashapon values in the current user's preference store. The store is looked up on
 * each call from the global context and the current person id, so each user keeps their own
 * values.
 */
package com.obvilor.service.gashapon;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

public class GashaponPreference {
    private static final String GASHAPON_EGG_LIST_LAST_MODIFY_TIME = "GASHAPON_EGG_LIST_LAST_MODIFY_TIME";
    public static int getLastModifyTime() {
        // Gives 0 when nothing has been stored yet.
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getInt(GASHAPON_EGG_LIST_LAST_MODIFY_TIME, 0);
    }
    public static void setLastModifyTime(int value) {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setInt(GASHAPON_EGG_LIST_LAST_MODIFY_TIME, value);
    }

    private static final String GASHAPON_TWIST_AWARD_DATE = "GASHAPON_TWIST_AWARD_DATE";
    public static String getLastTwistDate() {
        // Gives the string "0", not null, when no date has been stored yet.
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getString(GASHAPON_TWIST_AWARD_DATE, "0");
    }
    public static void setLastTwistDate(String value) {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setString(GASHAPON_TWIST_AWARD_DATE, value);
    }

}
