/*
 * Runnable that passes the activity's post list back to its adapter for display.
 */
package com.obvilor.minius.community.forum.mypost;

class MyPostListRefreshTask implements Runnable {

	final MyPostActivity mActivity;

	MyPostListRefreshTask(MyPostActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		mActivity.adapter.updatePostList(mActivity.postList);
	}

}
