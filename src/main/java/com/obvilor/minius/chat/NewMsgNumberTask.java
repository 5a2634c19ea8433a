/*
 * Runnable passing the activity's mNewMsgNumber, read at run time, to updateNewMsgCount.
 */
package com.obvilor.minius.chat;

class NewMsgNumberTask implements Runnable {
	final ChatActivity activity;

	NewMsgNumberTask(ChatActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.updateNewMsgCount(activity.mNewMsgNumber);
	}
}
