/*
 * Closes the pull-up indicator; NewPostFragment posts this refreshDelayMillis after each pull-up.
 */
package com.obvilor.minius.community.forum.newestpost;

class PullUpCompleteTask implements Runnable {
	
	final NewPostFragment fragment;
	PullUpCompleteTask(NewPostFragment newPostFragment) {
		fragment = newPostFragment;
	}

	@Override
	public void run() {
		fragment.refreshLayout.pullUpRefreshComplete();
	}

}
