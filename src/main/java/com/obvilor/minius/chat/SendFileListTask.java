/*
 * Timer task that sends each list entry as a chat image path, in list order. A null list sends
 * nothing, and every entry must be a String or the cast fails.
 */
package com.obvilor.minius.chat;

import java.util.List;
import java.util.TimerTask;

class SendFileListTask extends TimerTask {
	final ChatActivity activity;
	final List list;

	SendFileListTask(ChatActivity activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void run() {
		if (list != null) {
			for (Object item : list) {
				activity.sendChatImage((String) item);
			}
		}
	}
}
