package com.obvilor.minius.chat;

/**
 * Deferred call that opens the add panel on the chat activity.
 */
class ChatShowBqmmPanelRunnable implements Runnable {
    final ChatActivity.ChatClickListener helper;

    ChatShowBqmmPanelRunnable(ChatActivity.ChatClickListener chatClickListener1) {
        helper = chatClickListener1;
    }

    @Override
    public void run() {
        helper.mActivity.showBqmmAddPanel();
    }
}
