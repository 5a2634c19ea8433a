/*
 * Shows the seconds left of a 60-second recording, truncated to an int, so recordTime 52.4
 * displays 7.
 */
package com.obvilor.minius.chat;

class ChatAudioCountdownRunnable implements Runnable {
	final ChatAudioTimerRunnable timer;

	ChatAudioCountdownRunnable(ChatAudioTimerRunnable timer) {
		this.timer = timer;
	}

	public void run()
	{
		timer.operate.showCountdown((int)(60D - ChatAudioOperate.recordTime));
	}
}
