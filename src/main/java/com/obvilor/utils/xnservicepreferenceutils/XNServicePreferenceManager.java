/*
 * Caches one global and one user preference wrapper in static fields, creating each on first
 * request under the class lock. The user file name comes from the cid of the first call after a
 * reset, e.g. cid 42 gives ServiceUserPreferenceFileName_42; later calls with any other cid get
 * that same wrapper until close or open clears both fields.
 */
package com.obvilor.utils.xnservicepreferenceutils;

import android.content.Context;

public class XNServicePreferenceManager {
    private static XNServiceGlobalPreference globalPreference = null;
    private static XNServiceUserPreference userPreference = null;

    public synchronized static XNServiceGlobalPreference getGlobalInstance(Context context) {
        if (null == globalPreference) {
            globalPreference = new XNServiceGlobalPreference(context, PreferenceFileNames.globalFileName);
        }
        return globalPreference;
    }

    public synchronized static XNServiceUserPreference getUserInstance(Context context, String cid) {
        if (null == userPreference) {
            userPreference = new XNServiceUserPreference(context, PreferenceFileNames.userFileName + "_" + cid);
        }
        return userPreference;
    }

    public static void close() {
        globalPreference = null;
        userPreference = null;
    }

    /**
     * Does the same as close, so the next getter calls build fresh wrappers.
     */
    public static void open() {
        close();
    }

}
