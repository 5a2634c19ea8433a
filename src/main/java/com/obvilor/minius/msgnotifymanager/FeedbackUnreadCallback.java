/*
 * Receives FeedbackAPI's unread count. A count of zero or less leaves the stored flag as it is and
 * never sets it back to false; a positive count sets it and asks the manager to check the menu
 * again.
 */
package com.obvilor.minius.msgnotifymanager;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.obvilor.common.GlobalAppPreference;

/**
 * Unread feedback replies set the stored flag that lights the menu badge, and the badge is
 * checked again.
 */
class FeedbackUnreadCallback implements FeedbackAPI.UnreadCountCallback
{
    final MsgNotifyManager manager;

    FeedbackUnreadCallback(MsgNotifyManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onSuccess(int count)
    {
        if (count > 0) {
            GlobalAppPreference.setUmengFBHasNewMsg(manager.context, true);
            manager.checkMenuNewMsg();
        }
    }
}
