/*
 * Deferred form of the reward animation: it holds the message text, reward type and amount so the
 * activity can play it in onResume when the reward arrived while the app was not in the
 * foreground.
 */
package com.obvilor.minius.specialevent;

import com.obvilor.minius.levelupanimation.StarAnimManager;
import com.obvilor.minius.levelupanimation.StarAnimationFactory;

class RewardAnimRunnable implements Runnable {
	final SpecialEventActivity activity;
	final String text;
	final StarAnimationFactory.AddCandyType type;
	final int count;

	RewardAnimRunnable(SpecialEventActivity activity, String text, StarAnimationFactory.AddCandyType type, int count) {
		this.activity = activity;
		this.text = text;
		this.type = type;
		this.count = count;
	}

	@Override
	public void run() {
		StarAnimManager.addAnim(text, type, count);
	}
}
