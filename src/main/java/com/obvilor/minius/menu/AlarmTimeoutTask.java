/*
 * A TimerTask runs on the Timer's own thread, so closing the screen is handed to the UI thread
 * through runOnUiThread with AlarmDialogCallback.
 */
package com.obvilor.minius.menu;

import java.util.TimerTask;

/**
 * Ends an alarm nobody answered: 30 s after it starts ringing, the screen closes.
 */
class AlarmTimeoutTask extends TimerTask {
	final AlarmActivity activity;

	AlarmTimeoutTask(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new AlarmDialogCallback(activity));
	}
}
