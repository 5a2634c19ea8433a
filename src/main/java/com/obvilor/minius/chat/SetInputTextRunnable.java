/*
 * Puts the given text back into the BQMM edit view and uses the string's length as the selection
 * index, which puts the cursor at the end.
 */
package com.obvilor.minius.chat;

class SetInputTextRunnable implements Runnable {
	final ChatSendMessageListener sendMessageListener;
	final String str;

	SetInputTextRunnable(ChatSendMessageListener sendMessageListener, String str) {
		this.sendMessageListener = sendMessageListener;
		this.str = str;
	}

	@Override
	public void run() {
		sendMessageListener.activity.mBqmmEditView.setText(str);
		sendMessageListener.activity.mBqmmEditView.setSelection(str.length());
	}
}
