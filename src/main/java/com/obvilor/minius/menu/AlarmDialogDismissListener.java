/*
 * Finishes the alarm activity when run, with the same effect as AlarmDialogCallback but as its own
 * callback for the dismiss path.
 */
package com.obvilor.minius.menu;

/**
 * The dialog closed without its button (a touch outside it): the alarm screen closes too.
 */
class AlarmDialogDismissListener implements Runnable {
	final AlarmActivity activity;

	AlarmDialogDismissListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
