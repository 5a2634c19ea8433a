/*
 * Scrolls the chat list by passing the list view's getBottom() value to setSelection.
 */
package com.obvilor.minius.chat;

class ChatScrollToBottomRunnable implements Runnable {
    final ChatActivity.ChatClickListener helper;

    ChatScrollToBottomRunnable(ChatActivity.ChatClickListener helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.mActivity.mListView.setSelection(helper.mActivity.mListView.getBottom());
    }
}
