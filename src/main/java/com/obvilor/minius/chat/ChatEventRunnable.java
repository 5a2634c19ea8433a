/*
 * Defers delivery of a BaseEvent to the chat activity's dispatchEvent, reached through the event
 * handler's mChatActivity field, until this runnable is run.
 */
package com.obvilor.minius.chat;

import com.obvilor.service.BaseEvent;

class ChatEventRunnable implements Runnable {
    final ChatActivity.ChatEventHandler eventHandler;
    final BaseEvent event;

    ChatEventRunnable(ChatActivity.ChatEventHandler chatEventHandler, BaseEvent baseEvent) {
        eventHandler = chatEventHandler;
        event = baseEvent;
    }

    @Override
    public void run() {
        eventHandler.mChatActivity.dispatchEvent(event);
    }
}
