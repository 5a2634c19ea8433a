/*
 * Runnable that passes its stored JSON object to the service's getChatImage on whichever thread
 * runs it.
 */
package com.obvilor.service.chat;

import org.json.JSONObject;

class ChatServiceMsgRunnable implements Runnable {
    final ChatService service;
    final JSONObject object;

    ChatServiceMsgRunnable(ChatService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.getChatImage(object);
    }
}
