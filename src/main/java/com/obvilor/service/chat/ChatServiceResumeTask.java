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
        // Answers the shown messages first, then asks for a chat sync.
        ChatService.respondShowMsgs(object);
        ChatService.sendChatSyncRequest();
	}
}
