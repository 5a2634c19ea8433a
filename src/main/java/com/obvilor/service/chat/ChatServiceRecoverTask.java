package com.obvilor.service.chat;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Timer task that sends the object to the server again.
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
        service.sendMsgToServer(object);
    }
}
