/*
 * Both callbacks are empty, so scrolling the collection list starts no paging or other work. The
 * activity passed in is kept in a final field for any callback that needs it.
 */
package com.obvilor.minius.community.forum.mycollection;

import android.widget.AbsListView;

/**
 * Handed to PauseOnScrollListener, which pauses image loading during a fling and passes the
 * scroll events on here; the list itself needs nothing more.
 */
class MyCollectionScrollListener implements AbsListView.OnScrollListener {
	final MyCollectionActivity activity;

	MyCollectionScrollListener(MyCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
