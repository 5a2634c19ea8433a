/*
 * Runnable that passes its stored JSON object to the service's getChatVoice on whichever thread
 * runs it.
 */
package com.obvilor.service.chat;

import org.json.JSONObject;

class ChatServiceAckRunnable implements Runnable {
    final ChatService service;
    final JSONObject object;

    ChatServiceAckRunnable(ChatService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.getChatVoice(object);
    }
}
