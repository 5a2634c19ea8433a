/*
 * TimerTask that calls uploadImageWithRetry with the stored object and one less than retryCount.
 * Each scheduled retry uses up one attempt: a task built with 3 passes 2.
 */
package com.obvilor.service.chat;

import java.util.TimerTask;

import org.json.JSONObject;

class ChatServiceRetryTask extends TimerTask {
    final ChatService service;
    final JSONObject object;
    final int retryCount;

    ChatServiceRetryTask(ChatService service, JSONObject object, int retryCount) {
        this.service = service;
        this.object = object;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        service.uploadImageWithRetry(object, retryCount - 1);
    }
}
