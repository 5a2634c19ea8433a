/*
 * Carries an image's directory, file name and date, and when run passes them unchanged to the chat
 * activity's image upload.
 */
package com.obvilor.minius.chat;

class ChatSendRunnable implements Runnable {
	final ChatActivity activity;
	final String path, fileName, fileDate;

	ChatSendRunnable(ChatActivity activity, String path, String fileName, String fileDate) {
		this.activity = activity;
		this.path = path;
		this.fileName = fileName;
		this.fileDate = fileDate;
	}
	@Override
	public void run() {
		//延迟一下显示，放到消息队列里
		activity.uploadChatImage(path, fileName, fileDate);
	}
}
