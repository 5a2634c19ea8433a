/*
 * Handles message 1 from the poll task. Once every tracked view has a positive visible rect, it
 * cancels polling and starts all the animations.
 */
package com.obvilor.minius.levelupanimation;

import android.os.Handler;
import android.os.Message;

class StarUpgradeHandler extends Handler {

	StarUpgradeAnimation owner;

	StarUpgradeHandler(StarUpgradeAnimation owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			if (owner.allStarsVisible()) {
				owner.timer.cancel();
				owner.showStars();
			}
		}
	}

}
