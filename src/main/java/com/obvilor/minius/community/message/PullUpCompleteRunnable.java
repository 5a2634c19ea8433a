/*
 * When run, ends the pull-up refresh indicator on the activity's refresh layout.
 */
package com.obvilor.minius.community.message;

class PullUpCompleteRunnable implements Runnable {
	
	final CommunityMessageActivity activity;
	
	PullUpCompleteRunnable(CommunityMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLayout.pullUpRefreshComplete();
	}

}
