package com.obvilor.service.chat;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Timer task for getting history messages from the server.
 */
class ChatServiceTimerTask extends TimerTask {
    /**
     * Timer task that runs processGetHistoryMsg on the given object.
     */
    final ChatService service;
    final JSONObject object;

    ChatServiceTimerTask(ChatService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.processGetHistoryMsg(object);
    }
}
