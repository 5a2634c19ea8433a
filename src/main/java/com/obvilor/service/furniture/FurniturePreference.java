/*
 * Persists per-user furniture settings: the cached mall version, the last own-list date and the
 * recycle rate. They are stored in the preference store for the current person id, so the values
 * change when the person id changes. Every accessor looks the store up again instead of keeping a
 * reference.
 */
package com.obvilor.service.furniture;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

public class FurniturePreference {
    
    /**
     * Returns "0" when nothing is stored, which is the same value clear() writes back.
     */
    public static String getLocalMallVersion() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId())
                .getString("FURNITURE_mallVersion", "0");
    }
    
    static void setLocalMallVersion(String serverVersion) {
    	XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId())
    	        .setString("FURNITURE_mallVersion", serverVersion);
    }
    
    static String getOwnLastDate() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId())
                .getString("FURNITURE_lastDate", "0");
    }

    public static void setOwnLastDate(String date) {
    	XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId())
    	        .setString("FURNITURE_lastDate", date);
    }
    
    /**
     * The rate is stored as a float and widened to double on read. A rate saved as 0.1F reads back
     * as about 0.10000000149.
     */
    static double getRecycleRate() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId())
    	        .getFloat("FURNITURE_recycleRate", 0.0F);
    }
    
    static void setRecycleRate(float rate) {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId())
    	        .setFloat("FURNITURE_recycleRate", rate);
    }
    
    /**
     * Only the two string markers are reset; the stored recycle rate is left as it was.
     */
    public static void clear() {
    	setOwnLastDate("0");
    	setLocalMallVersion("0");
    }
}
