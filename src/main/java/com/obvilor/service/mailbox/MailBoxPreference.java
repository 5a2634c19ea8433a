/*
 * Reads and writes the mailbox last-modify time as an int preference for the current user, who is
 * looked up in GlobalContext on each call, so each user keeps a separate value.
 */
package com.obvilor.service.mailbox;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;
import com.obvilor.utils.xnservicepreferenceutils.XNServiceUserPreference;

public class MailBoxPreference {
    public static int getLastModifyTime() {
        XNServiceUserPreference manager = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
        // Gives 0 when this user has never saved a time.
        return manager.getInt("MAILBOX_LAST_MODIFY_TIME", 0);
    }

    /**
     * SaveLastModifyTimeFunc calls this after a fetch that is not a check-new request.
     */
    public static void setLastModifyTime(int lastModifyTime) {
        XNServiceUserPreference manager = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
        manager.setInt("MAILBOX_LAST_MODIFY_TIME", lastModifyTime);
    }
}
