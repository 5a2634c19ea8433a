/*
 * Deletes every message ticked in batch mode: run() turns the manager's selected timestamps into
 * delete structures and passes them to the activity's delete request.
 */
package com.obvilor.minius.chat;

import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;

import java.util.List;

class DeleteSelectedRunnable implements Runnable {

    final ChatActivity activity;

    DeleteSelectedRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List list = activity.buildDelMsgStructs(ChatMsgOptionsManager.getInstance().getSelectedList());
        activity.requestDeleteMsgs(list);
    }
}
