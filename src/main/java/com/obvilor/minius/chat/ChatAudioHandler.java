/*
 * Routes messages from the recording timer to ChatAudioOperate: what 1 refreshes the volume image,
 * what 2 stops the recording, and any other code is ignored.
 */
package com.obvilor.minius.chat;

import android.os.Handler;
import android.os.Message;

class ChatAudioHandler extends Handler {

    final ChatAudioTimerRunnable timer;

    ChatAudioHandler(ChatAudioTimerRunnable timer) {
        this.timer = timer;
    }

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			timer.operate.updateVolumeImage();
			break;
		case 2:
			timer.operate.stopRecord();
			break;
		default:
			break;
		}
	}
}
