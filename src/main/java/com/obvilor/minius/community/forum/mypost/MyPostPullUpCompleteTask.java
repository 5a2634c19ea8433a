/*
 * Runnable that closes the pull-up footer; posted 2000 ms after each pull-up.
 */
package com.obvilor.minius.community.forum.mypost;

class MyPostPullUpCompleteTask implements Runnable {

	final MyPostActivity mActivity;

	MyPostPullUpCompleteTask(MyPostActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		mActivity.refreshLayout.pullUpRefreshComplete();
	}
}
