/*
 * Runs on the Timer's thread and only posts message 1 to the owner's handler, so the visibility
 * check runs on the handler's thread instead.
 */
package com.obvilor.minius.levelupanimation;

import android.os.Message;

import java.util.TimerTask;

class StarPollTask extends TimerTask {
	
	StarUpgradeAnimation owner;
	
	StarPollTask(StarUpgradeAnimation owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		Message handlerMessage = new Message();
		handlerMessage.what = 1;
		owner.handler.sendMessage(handlerMessage);
	}

}
