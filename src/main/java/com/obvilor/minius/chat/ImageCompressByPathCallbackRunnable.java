/*
 * Posted to the handler after ImageCompressByPathTask compresses an image. It uploads the same
 * path, name and date that the task worked on.
 */
package com.obvilor.minius.chat;

class ImageCompressByPathCallbackRunnable implements Runnable {
	final ImageCompressByPathTask task;

	ImageCompressByPathCallbackRunnable(ImageCompressByPathTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// 图片压缩后，发送图片
		task.activity.uploadChatImage(task.path, task.fileName, task.fileDate);
	}
}
