/*
 * Stores a flag per signed-in person id under the key DATA_EYE_HAS_SET_LEVEL. The flag defaults to
 * false, and setHasSetLevel can only turn it on.
 */
package com.obvilor.minius.dataeye;

import com.obvilor.common.GlobalApp;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnviewpreferenceutils.XNViewPreferenceManager;

/**
 * 记录一些数据统计相关的状态
 */
public class DataEyePreference {
    public static boolean hasSetLevel() {
        return XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalContext.getPersonId()).getBoolean("DATA_EYE_HAS_SET_LEVEL", false);
    }

    public static void setHasSetLevel() {
        XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalContext.getPersonId()).setBoolean("DATA_EYE_HAS_SET_LEVEL", true);
    }
}
