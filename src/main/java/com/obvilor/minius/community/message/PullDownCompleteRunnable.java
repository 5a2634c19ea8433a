/*
 * When run, ends the pull-down refresh indicator on the activity's refresh layout.
 */
package com.obvilor.minius.community.message;

class PullDownCompleteRunnable implements Runnable {
	
	final CommunityMessageActivity activity;
	
	PullDownCompleteRunnable(CommunityMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLayout.pullDownRefreshComplete();
		
	}
}
