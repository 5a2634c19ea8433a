/*
 * TimerTask that starts a new-message fetch with a fresh unread-count notify object.
 */
package com.obvilor.service.chat;

import java.util.TimerTask;

final class UnreadCountTask extends TimerTask {

	@Override
	public void run() {
		ChatService.fetchNewMsgs(new ChatService.NotifyViewUnReadMsgNum());
	}
}
