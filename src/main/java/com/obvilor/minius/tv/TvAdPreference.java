/*
 * Persists TV ad state. The limit date and next show time are stored per user, through the user
 * preference instance for the current person id. The channel flag that picks the ad helper is
 * stored in the global instance, shared across users.
 */
package com.obvilor.minius.tv;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnviewpreferenceutils.XNViewPreferenceManager;

public class TvAdPreference {

    static void setLastLimitDate(String date) {
        XNViewPreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setString("TV_AD_lastLimitDate", date);
    }

    /**
     * Returns "0" when nothing was stored, the same value handleTvConfig writes when there is no
     * limit.
     */
    public static String getLastLimitDate() {
        return XNViewPreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getString("TV_AD_lastLimitDate", "0");
    }

    static void setNextShowTime(long time) {
        XNViewPreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setLong("TV_AD_nextShowTime", time);
    }

    static long getNextShowTime() {
        return XNViewPreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getLong("TV_AD_nextShowTime", 0L);
    }

    static boolean isChannelVungle() {
        return XNViewPreferenceManager.getGlobalInstance(GlobalContext.getContext()).getBoolean("TV_AD_channelIsVungle", true);
    }

    /**
     * Writes the flag read by isChannelVungle; true makes TvAdHelper use TvDianViewHelper from its
     * next initAd.
     */
    public static void setAdChannelIsDefault(boolean isVungle) {
        XNViewPreferenceManager.getGlobalInstance(GlobalContext.getContext()).setBoolean("TV_AD_channelIsVungle", isVungle);
    }
}
