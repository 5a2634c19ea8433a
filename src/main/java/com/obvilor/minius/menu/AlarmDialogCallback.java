/*
 * Finishes the alarm activity. AlarmTimeoutTask also posts it to the UI thread, so the timeout
 * closes the screen in the same way.
 */
package com.obvilor.minius.menu;

/**
 * The dialog's "知道了" button: the alarm is acknowledged and its screen closes.
 */
class AlarmDialogCallback implements Runnable {
	final AlarmActivity activity;

	AlarmDialogCallback(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
