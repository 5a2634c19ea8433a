/*
 * Persists the user-guide progress string for each signed-in user, in a preference store obtained
 * for the current person id.
 */
package com.obvilor.minius.cocos2dx.userguide;

import com.obvilor.common.GlobalApp;
import com.obvilor.utils.xnviewpreferenceutils.XNViewPreferenceManager;

public class UserGuidePreference {

    /**
     * There is only one key; a different person id gets a separate store, so progress does not
     * carry over between accounts.
     */
    private static final String NEW_USER_GUIDE_PROGRESS = "NEW_USER_GUIDE_PROGRESS";


    public static String getCurProgress(){
        // If nothing is stored yet, this returns invitee_startAtHouse.
        return getCurProgress(UserGuideProtocol.CocProProgress_invitee_startAtHouse) ;
    }

    public static String getCurProgress(final String default_value){
        // The store is looked up on each call, which needs GlobalApp.getUserProfile() to return a
        // profile at that moment.
        return XNViewPreferenceManager.
                getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).
                getString(NEW_USER_GUIDE_PROGRESS, default_value);
    }

    public static void setCurProgress(final String progress){
        XNViewPreferenceManager.
                getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).
                setString(NEW_USER_GUIDE_PROGRESS, progress);
    }

}
