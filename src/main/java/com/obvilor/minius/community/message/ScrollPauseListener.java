/*
 * Both callbacks are empty, so scrolling the message list starts no paging or other work. The
 * activity passed in is kept in a final field for any callback that needs it.
 */
package com.obvilor.minius.community.message;

import android.widget.AbsListView;

/**
 * Handed to PauseOnScrollListener, which pauses image loading during a fling and passes the
 * scroll events on here; the list itself needs nothing more.
 */
class ScrollPauseListener implements AbsListView.OnScrollListener {
	final CommunityMessageActivity activity;

	ScrollPauseListener(CommunityMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
