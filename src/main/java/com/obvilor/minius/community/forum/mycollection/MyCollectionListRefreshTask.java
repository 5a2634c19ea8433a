/*
 * Runnable that hands the activity's collection list back to its adapter, which refreshes the
 * visible rows.
 */
package com.obvilor.minius.community.forum.mycollection;

class MyCollectionListRefreshTask implements Runnable {

	final MyCollectionActivity mActivity;

	MyCollectionListRefreshTask(MyCollectionActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		mActivity.adapter.setCollectionList(mActivity.collectionList);
	}
}
