/*
 * Requests older chat history starting from the seq ID of the first message shown.
 */
package com.obvilor.minius.chat;

class ChatScrollIndexRunnable implements Runnable {
    final ChatActivity.ChatRefreshListener scrollHelper;

    ChatScrollIndexRunnable(ChatActivity.ChatRefreshListener scrollHelper) {
        this.scrollHelper = scrollHelper;
    }

    @Override
    public void run()
    {
        int index = scrollHelper.mActivity.getFirstMsgSeqId();
        // Seq IDs of 1 or less become 0, so 1 gives 0 while 37 passes through unchanged.
        if(1 >= index) {
            index = 0;
        }
        scrollHelper.mActivity.requestHistoryMsgs(index);
    }
}
