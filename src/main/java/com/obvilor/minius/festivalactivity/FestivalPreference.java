/*
 * Keeps per-festival values in a per-user preference store: whether the festival entry has been
 * read, and, for both the current user and the spouse, a sign-in day count and a signed flag. Each
 * key is a fixed prefix joined with the festival id. Each call fetches the store for the person id
 * of the current user profile, so every value is kept per account as well as per festival.
 */
package com.obvilor.minius.festivalactivity;

import com.obvilor.common.GlobalApp;
import com.obvilor.utils.xnviewpreferenceutils.XNViewPreferenceManager;

public class FestivalPreference {

    /**
     * The read key is this prefix plus the id, so festival id "12" gives the key
     * "FESTIVAL_ACTIVITY_newFlag_12"; the other prefixes below build their keys the same way.
     */
    private static final String PRE_FESTIVAL_ACTIVITY_NEW_FLAG = "FESTIVAL_ACTIVITY_newFlag_";

    /**
     * 获取节日数据是否已读
     */
    public static boolean hasRead(String festivalId){
        // Returns false when nothing was ever written, so a festival counts as unread until
        // setRead is called for its id.
        return XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).getBoolean(PRE_FESTIVAL_ACTIVITY_NEW_FLAG + festivalId, false);
    }

    /**
     * 设置节日活动数据已读
     */
    public static void setRead(String festivalId){
        // Only ever writes true; no method in this class sets the flag back to false.
        XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).setBoolean(PRE_FESTIVAL_ACTIVITY_NEW_FLAG + festivalId, true);
    }

    private static final String PRE_FESTIVAL_ACTIVITY_ME_SIGN_DAYS = "FESTIVAL_ACTIVITY_me_signDays_";

    public static int getMeSignDays(String festivalId){
        // Returns 0 when nothing is stored yet. FestivalSignDialog shows this value before the
        // server reply arrives, then overwrites it with the reply's count.
        return XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).getInt(PRE_FESTIVAL_ACTIVITY_ME_SIGN_DAYS + festivalId, 0);
    }

    public static void setMeSignDays(String festivalId, int signDays){
        XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).setInt(PRE_FESTIVAL_ACTIVITY_ME_SIGN_DAYS + festivalId, signDays);
    }

    private static final String PRE_FESTIVAL_ACTIVITY_ME_IS_SIGNED = "FESTIVAL_ACTIVITY_me_isSigned_";

    public static boolean getMeIsSigned(String festivalId){
        return XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).getBoolean(PRE_FESTIVAL_ACTIVITY_ME_IS_SIGNED + festivalId, false);
    }

    public static void setMeSigned(String festivalId, boolean isSigned){
        XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).setBoolean(PRE_FESTIVAL_ACTIVITY_ME_IS_SIGNED + festivalId, isSigned);
    }

    private static final String PRE_FESTIVAL_ACTIVITY_SPOUSE_SIGN_DAYS = "FESTIVAL_ACTIVITY_spouse_signDays_";

    public static int getSpouseSignDays(String festivalId){
        // Like the user's values, the spouse count and flag are written on each GetSignInfo reply
        // in FestivalSignDialog.handleSignInfo and read back when the dialog next builds its
        // adapters.
        return XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).getInt(PRE_FESTIVAL_ACTIVITY_SPOUSE_SIGN_DAYS + festivalId, 0);
    }

    public static void setSpouseSignDays(String festivalId, int signDays){
        XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).setInt(PRE_FESTIVAL_ACTIVITY_SPOUSE_SIGN_DAYS + festivalId, signDays);
    }

    private static final String PRE_FESTIVAL_ACTIVITY_SPOUSE_IS_SIGNED = "FESTIVAL_ACTIVITY_spouse_isSigned_";

    public static boolean getSpouseIsSigned(String festivalId){
        return XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).getBoolean(PRE_FESTIVAL_ACTIVITY_SPOUSE_IS_SIGNED + festivalId, false);
    }

    public static void setSpouseSigned(String festivalId, boolean isSigned){
        XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).setBoolean(PRE_FESTIVAL_ACTIVITY_SPOUSE_IS_SIGNED + festivalId, isSigned);
    }

}
