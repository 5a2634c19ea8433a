/*
 * When run, asks the chat activity to retry showing its face view.
 */
package com.obvilor.minius.chat;

class ChatLayoutRunnable implements Runnable {
	final ChatActivity activity;

	ChatLayoutRunnable(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.retryShowFaceView();
	}
}
