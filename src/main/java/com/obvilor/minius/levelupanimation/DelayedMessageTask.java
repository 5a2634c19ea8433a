/*
 * Timer task that sends message 1 to the animation's handler at once, then posts
 * SecondMessageRunnable so that message 2 reaches the same handler 250 ms later.
 */
package com.obvilor.minius.levelupanimation;

import android.os.Message;

import java.util.TimerTask;

class DelayedMessageTask extends TimerTask{
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		animation.handler.sendMessage(msg);

		Runnable runnable = new SecondMessageRunnable(this);
		animation.handler.postDelayed(runnable, 250);		
	}
	
	final StarAddCandyAnimation animation;

	DelayedMessageTask(StarAddCandyAnimation animation) {
		super();
		this.animation = animation;
	}
}
