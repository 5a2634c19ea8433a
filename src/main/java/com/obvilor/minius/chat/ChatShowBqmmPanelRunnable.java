/*
 * Opens the add panel for emotion packs through the click listener's activity when this runnable
 * is run.
 */
package com.obvilor.minius.chat;

class ChatShowBqmmPanelRunnable implements Runnable {
    final ChatActivity.ChatClickListener helper;

    ChatShowBqmmPanelRunnable(ChatActivity.ChatClickListener helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.mActivity.showBqmmAddPanel();
    }
}
