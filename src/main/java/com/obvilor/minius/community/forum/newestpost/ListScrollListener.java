/*
 * Toggles the fragment's return-to-top button from the list's scroll position. The fragment's
 * image-loader pause listener forwards each scroll event here.
 */
package com.obvilor.minius.community.forum.newestpost;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
	final NewPostFragment fragment;
	ListScrollListener(NewPostFragment newPostFragment) {
		fragment = newPostFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 滚动到足够靠后时显示返回顶部按钮
		if((firstVisibleItem + visibleItemCount) >= 10) {
			fragment.returnTopView.setVisibility(View.VISIBLE);
		} else {
			fragment.returnTopView.setVisibility(View.GONE);
		}
	}

}
