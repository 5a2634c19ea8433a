/*
 * Reads and writes estate settings in the per-user preference store chosen by the current context
 * and person id, so each user keeps separate values. The mall version and own-list date default to
 * "0" when unset, and the recycle rate defaults to 0.
 */
package com.obvilor.service.estate;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

public class EstatePreference {
    public static String getLocalMallVersion() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).
                getString("ESTATE_localMallVersion", "0");
    }

    static void setLocalMallVersion(String value) {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).
                setString("ESTATE_localMallVersion", value);
    }

    static String getOwnListLastDate() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).
                getString("ESTATE_ownListLastDate", "0");
    }

    public static void setOwnLastDate(String value) {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).
                setString("ESTATE_ownListLastDate", value);
    }

    /**
     * The rate is stored as a float and widened to double on return, so 0.1F comes back as about
     * 0.10000000149.
     */
    static double getRecycleRate() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).
                getFloat("ESTATE_recycleRate", 0.0F);
    }

    static void setRecycleRate(float value) {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).
                setFloat("ESTATE_recycleRate", value);
    }

    /**
     * Resets the two string values to their "0" defaults and leaves the recycle rate unchanged.
     */
    public static void clear() {
        setLocalMallVersion("0");
        setOwnLastDate("0");
    }
}
