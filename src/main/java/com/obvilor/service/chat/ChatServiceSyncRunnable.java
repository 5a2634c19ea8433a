/*
 * Runnable that passes its stored JSON object to the service's storeImageToAlbum on whichever
 * thread runs it.
 */
package com.obvilor.service.chat;

import org.json.JSONObject;

class ChatServiceSyncRunnable implements Runnable {
    final ChatService service;
    final JSONObject object;

    ChatServiceSyncRunnable(ChatService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.storeImageToAlbum(object);
    }
}
