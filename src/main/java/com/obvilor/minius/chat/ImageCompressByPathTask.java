/*
 * Timer task that compresses the image at path/fileName in place, reading and writing the same
 * file. It then posts a callback to the activity's event handler, so the upload runs on that
 * handler's thread and not on this task's thread.
 */
package com.obvilor.minius.chat;

import com.obvilor.utils.fileUtils.ImageCompressUtils;

import java.io.File;
import java.util.TimerTask;

class ImageCompressByPathTask extends TimerTask {
	final ChatActivity activity;
	final String path;
	final String fileName;
	final String fileDate;

	ImageCompressByPathTask(ChatActivity activity, String path, String fileName, String fileDate) {
		this.activity = activity;
		this.path = path;
		this.fileName = fileName;
		this.fileDate = fileDate;
	}

	@Override
	public void run() {
		// 对图片进行压缩处理
		ImageCompressUtils.compressImage(path + File.separator + fileName, path + File.separator + fileName);
		activity.mEventHandler.post(new ImageCompressByPathCallbackRunnable(this));
	}
}
