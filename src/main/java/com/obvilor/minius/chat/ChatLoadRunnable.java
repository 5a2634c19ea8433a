/*
 * When run, asks the chat activity to retry showing the BQMM keyboard.
 */
package com.obvilor.minius.chat;

class ChatLoadRunnable implements Runnable {
	final ChatActivity activity;

	ChatLoadRunnable(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.retryShowBqmmKeyboard();
	}
}
