/*
 * Starts an image upload by calling uploadImageWithRetry with the stored object and a retry count
 * of 3.
 */
package com.obvilor.service.chat;

import org.json.JSONObject;

class ChatServiceRetryRunnable implements Runnable {
    final ChatService service;
    final JSONObject object;

    ChatServiceRetryRunnable(ChatService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.uploadImageWithRetry(object, 3);
    }
}
