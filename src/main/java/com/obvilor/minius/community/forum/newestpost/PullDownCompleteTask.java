/*
 * Closes the pull-down indicator; NewPostFragment posts this refreshDelayMillis after each
 * pull-down.
 */
package com.obvilor.minius.community.forum.newestpost;

class PullDownCompleteTask implements Runnable {
	
	final NewPostFragment fragment;

	PullDownCompleteTask(NewPostFragment newPostFragment) {
		fragment = newPostFragment;
	}

	@Override
	public void run() {
		fragment.refreshLayout.pullDownRefreshComplete();
	}

}
