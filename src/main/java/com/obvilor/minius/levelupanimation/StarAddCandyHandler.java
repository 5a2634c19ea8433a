/*
 * Message handler for the candy variant. Message 1 sets forceVisible and starts timers once the
 * owner reports it is on screen. Message 2 stops the owner once all stars are dismissed. The flags
 * make each action happen only once.
 */
package com.obvilor.minius.levelupanimation;

import android.os.Handler;
import android.os.Message;

class StarAddCandyHandler extends Handler {

	StarAddCandyAnimation owner;

	StarAddCandyHandler(StarAddCandyAnimation owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			if (owner.isVisibleOnScreen()) {
				if (!owner.forceVisible) {
					owner.forceVisible = true;
					owner.startTimers();
				}
			}
		} else if (message.what == 2) {
			if (owner.allStarsDismissed()) {
				if (!owner.finished) {
					owner.finished = true;
					owner.stop();
				}
			}
		}
	}

}
