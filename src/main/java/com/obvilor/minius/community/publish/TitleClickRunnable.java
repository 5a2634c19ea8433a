/*
 * Sends a synthetic click to the title field, which runs any click listener it has.
 */
package com.obvilor.minius.community.publish;

class TitleClickRunnable implements Runnable {
	final CommunityPublishActivity activity;

	TitleClickRunnable(CommunityPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.titleEdit.performClick();
	}
}
