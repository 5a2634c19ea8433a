/*
 * Keeps the URLs of the last downloaded head photos, one for the user and one for the match. They
 * are stored in the current person's service preferences, and the getters return an empty string
 * when nothing was saved.
 */
package com.obvilor.service.profile;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

public class ProfilePreference {

    static String getMyHeadPhotoUrl() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(),GlobalContext.getPersonId()).getString("HEAD_PHOTO_MY_URL", "");
    }

    /**
     * Called only after a download reports success, so a failed download leaves the old URL in
     * place and is tried again.
     */
    static void setMyHeadPhotoUrl(String url) {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(),GlobalContext.getPersonId()).setString("HEAD_PHOTO_MY_URL", url);
    }

    static String getSpouseHeadPhotoUrl() {
        return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(),GlobalContext.getPersonId()).getString("HEAD_PHOTO_SPOUSE_URL", "");
    }

    static void setSpouseHeadPhotoUrl(String url) {
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(),GlobalContext.getPersonId()).setString("HEAD_PHOTO_SPOUSE_URL", url);
    }
}
