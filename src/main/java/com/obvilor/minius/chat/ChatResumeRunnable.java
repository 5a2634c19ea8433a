/*
 * When run, first syncs new messages on the chat activity, then asks it to show messages.
 */
package com.obvilor.minius.chat;

class ChatResumeRunnable implements Runnable {
	final ChatActivity activity;

	ChatResumeRunnable(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.syncNewMsgs();
		activity.requestShowMsgs();
	}
}
