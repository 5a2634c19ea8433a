/*
 * Receives Universal Image Loader progress callbacks for the chat adapter; onProgressUpdate takes
 * no action, so no progress is shown.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ChatImageProgressListener implements ImageLoadingProgressListener{
    final ChatMsgAdapter adapter;

    ChatImageProgressListener(ChatMsgAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onProgressUpdate(String imageUri, View view, int current,
			int total) {
	}
}
