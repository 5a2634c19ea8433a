/*
 * Callback given to the share window; it reaches the activity through the window runnable and
 * requests the share reward.
 */
package com.obvilor.minius.specialevent;

class ShareRetryRunnable implements Runnable {
	final ShareWindowRunnable shareRunnable;
	ShareRetryRunnable(ShareWindowRunnable shareRunnable) { this.shareRunnable = shareRunnable; }

	@Override
	public void run() {
		shareRunnable.activity.requestShareReward();
	}
}
