package com.obvilor.service.chat;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Timer task that applies a ReceiveMsgRead push to the stored messages.
 */
class ChatServiceRecoverTask extends TimerTask {
    final ChatService service;
    final JSONObject object;

    ChatServiceRecoverTask(ChatService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.handleReceiveMsgRead(object);
    }
}
