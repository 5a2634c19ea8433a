/*
 * Runnable that passes its stored JSON object to the service's uploadVoiceWithRetry on whichever
 * thread runs it.
 */
package com.obvilor.service.chat;

import org.json.JSONObject;

class ChatServiceHandleRunnable implements Runnable {
    final ChatService service;
    final JSONObject object;

    ChatServiceHandleRunnable(ChatService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.uploadVoiceWithRetry(object);
    }
}
