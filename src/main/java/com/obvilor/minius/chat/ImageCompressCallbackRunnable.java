/*
 * Posted after ImageCompressTask. It uploads using ChatPhotoPopupHelper's static path, name and
 * date as they stand when it runs.
 */
package com.obvilor.minius.chat;

class ImageCompressCallbackRunnable implements Runnable {
	final ImageCompressTask compressTask;

	ImageCompressCallbackRunnable(ImageCompressTask compressTask) {
		this.compressTask = compressTask;
	}

	@Override
	public void run() {
		// 图片压缩后，发送图片
		compressTask.activity.uploadChatImage(ChatPhotoPopupHelper.filePath, ChatPhotoPopupHelper.fileName, ChatPhotoPopupHelper.fileDate);
	}
}
