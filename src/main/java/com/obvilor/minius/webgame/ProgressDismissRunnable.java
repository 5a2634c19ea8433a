/*
 * Runs on each page-finished event to hide the progress indicator that ProgressShowRunnable put
 * up.
 */
package com.obvilor.minius.webgame;

import com.obvilor.minius.layoututils.SyncProgress;

class ProgressDismissRunnable implements Runnable {
	final WebGameActivity activity;
	
	ProgressDismissRunnable(WebGameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		SyncProgress.dismissSyncProgress();
	}
}
