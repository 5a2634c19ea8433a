/*
 * Runnable posted by DelayedMessageTask that sends message 2 to the same animation's handler,
 * which it reaches through the task's animation field.
 */
package com.obvilor.minius.levelupanimation;

import android.os.Message;

class SecondMessageRunnable implements Runnable{
	public void run() {
		Message msg = new Message();
		msg.what = 2;
		timerTask.animation.handler.sendMessage(msg);						
	}
	
	final DelayedMessageTask timerTask;
	
	SecondMessageRunnable(DelayedMessageTask timerTask) {
		this.timerTask = timerTask;
	}
}
