/*
 * Compresses, in place, the photo named by ChatPhotoPopupHelper's static filePath and fileName. It
 * then posts ImageCompressCallbackRunnable to the activity's handler to upload the photo. The
 * camera branch of that helper must have set those statics first.
 */
package com.obvilor.minius.chat;

import com.obvilor.utils.fileUtils.ImageCompressUtils;

import java.io.File;
import java.util.TimerTask;

class ImageCompressTask extends TimerTask {
	final ChatActivity activity;

	ImageCompressTask(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// 对图片进行压缩处理
		ImageCompressUtils.compressImage(ChatPhotoPopupHelper.filePath + File.separator + ChatPhotoPopupHelper.fileName,
				ChatPhotoPopupHelper.filePath + File.separator + ChatPhotoPopupHelper.fileName);
		activity.mEventHandler.post(new ImageCompressCallbackRunnable(this));
	}
}
