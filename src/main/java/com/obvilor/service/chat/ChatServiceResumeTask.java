package com.obvilor.service.chat;

import java.util.TimerTask;

import org.json.JSONObject;

final class ChatServiceResumeTask extends TimerTask {
	final JSONObject object;
	ChatServiceResumeTask(JSONObject object) {
		this.object = object;
	}
	
	@Override
	public void run() {
        // Applies the read state first, then asks for a chat sync.
        ChatService.handleReceiveMsgRead(object);
        ChatService.sendChatSyncRequest();
	}
}
