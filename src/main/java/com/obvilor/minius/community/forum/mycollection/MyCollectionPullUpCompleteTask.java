/*
 * Runnable that closes the pull-up footer; posted with a 2000 ms delay after every pull-up.
 */
package com.obvilor.minius.community.forum.mycollection;

class MyCollectionPullUpCompleteTask implements Runnable {

	final MyCollectionActivity mActivity;

	MyCollectionPullUpCompleteTask(MyCollectionActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		mActivity.refreshLayout.pullUpRefreshComplete();
	}
}
