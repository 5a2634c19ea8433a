/*
 * Hides every chat keyboard through the click listener's activity when this runnable is run.
 */
package com.obvilor.minius.chat;

class ChatHideKeyboardRunnable implements Runnable {
    final ChatActivity.ChatClickListener helper;

    ChatHideKeyboardRunnable(ChatActivity.ChatClickListener helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.mActivity.hideAllKeyboard();
    }
}
