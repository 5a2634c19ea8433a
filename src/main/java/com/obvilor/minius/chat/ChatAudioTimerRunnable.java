/*
 * Tracks a recording on a loop that runs while the shared static recordStatus is 1, resetting
 * recordTime to 0 first and adding 0.2 after each 200 ms sleep.
 */
package com.obvilor.minius.chat;

import android.os.Handler;

class ChatAudioTimerRunnable implements Runnable {
	final ChatAudioOperate operate;
	Handler handler;

	ChatAudioTimerRunnable(ChatAudioOperate operate) {
		this.operate = operate;
		// A Handler built with no arguments binds to the Looper of the constructing thread, so
		// handleMessage runs on the thread that created this runnable.
		handler = new ChatAudioHandler(this);
	}

	public void run()
	{
		ChatAudioOperate.recordTime = 0.0D;

		while (1 == ChatAudioOperate.recordStatus) {
			// From 60 seconds on, each pass skips the sleep and posts message 2 to stop the
			// recording.
			if (ChatAudioOperate.recordTime >= 60.0D) {
				handler.sendEmptyMessage(2);
				continue;
			} 
			try {
				Thread.sleep(200L);
				ChatAudioOperate.recordTime += 0.2D;
				if (1 == ChatAudioOperate.recordStatus) {
					if(null != this.operate.recorder) {
						ChatAudioOperate.amplitude = this.operate.recorder.getAmplitude();
					}
					handler.sendEmptyMessage(1);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// From 50 seconds on, each pass also posts a countdown update.
			if (ChatAudioOperate.recordTime >= 50.0D) {
				handler.post(new ChatAudioCountdownRunnable(this));
			}
		}
	}
}
