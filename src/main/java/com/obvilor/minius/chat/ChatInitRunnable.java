/*
 * Calls the chat activity's resumePendingPhoto when run, letting that work be posted as a deferred
 * task.
 */
package com.obvilor.minius.chat;

class ChatInitRunnable implements Runnable {
    final ChatActivity activity;

    ChatInitRunnable(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void run() {
        this.activity.resumePendingPhoto();
    }
}
