/*
 * A TimerTask that asks the service dispatcher for the new-message count. It runs on its Timer's
 * thread, and the reply target is the activity handler's string form.
 */
package com.obvilor.minius.community.forum;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.bbs.BBSMsgService;

import java.util.TimerTask;

class NewMsgNumTask extends TimerTask {
    final ForumActivity activity;

    NewMsgNumTask(ForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BBSMsgService.GetNewMsgNum getNewMsgNum = new BBSMsgService.GetNewMsgNum();
        ServiceDispatcher.getInstance().userRequestTransaction(
                getNewMsgNum.toJSONObject(activity.mHandler.toString()));
    }
}
