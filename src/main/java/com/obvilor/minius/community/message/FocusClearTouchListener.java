/*
 * Touch handler for the blank area of the message list. It moves focus to the given view and makes
 * the adapter redraw so that no row shows its delete button.
 */
package com.obvilor.minius.community.message;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * 用户点到空白区域时，取消listview中item的focus，并强制adapter刷新一下，
 * 隐藏当前显示的删除按钮
 *
 */
class FocusClearTouchListener implements View.OnTouchListener {
	
	final CommunityMessageActivity activity;
	final View focusView;
	
	FocusClearTouchListener(CommunityMessageActivity activity, View view) {
		this.activity = activity;
		this.focusView = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		focusView.requestFocus();  //让传入的view获取Focus
		// When the activity has no adapter yet, only the focus change happens.
		if (activity.adapter != null) {
			// -1 matches no row, so after the refresh every row hides its delete button.
			activity.adapter.setCurrentDeleteShowPosition(-1);
			activity.adapter.refresh();
		}
		// Returning false leaves the touch unconsumed, so the touched view still handles it as
		// usual.
		return false;
	}
	
}
