/*
 * Makes the diamond view visible and starts its pulse animation, posted with a delay by the
 * manager's valentine animation setup.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.view.View;

class PulseStartTask implements Runnable {
	final RedBookViewManager manager;

	PulseStartTask(RedBookViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		this.manager.diamondView.setVisibility(View.VISIBLE);
		this.manager.diamondView.startAnimation(this.manager.pulseAnimation);
	}
}
