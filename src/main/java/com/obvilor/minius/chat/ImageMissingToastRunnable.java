/*
 * When run, shows a short toast on the chat activity saying the photo seems not to exist.
 */
package com.obvilor.minius.chat;

import android.widget.Toast;

class ImageMissingToastRunnable implements Runnable {
	final ChatActivity activity;

	ImageMissingToastRunnable(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "照片好像不存在哦~", Toast.LENGTH_SHORT).show();
	}
}
