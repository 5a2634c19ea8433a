/*
 * Records a start Y when a touch begins, or moves, while the list is at its top. On release, a
 * drag more than 60dp below that point calls onRefresh once, if a listener is set and no refresh
 * is running. It then sets refreshing, which blocks further refreshes until onRefreshComplete.
 * Every event is still passed on to ListView, so scrolling and item clicks work as usual.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新的ListView：在列表顶部往下拉超过一段距离再松手，就回调onRefresh，
 * 直到onRefreshComplete前不再重复刷新。
 */
public class RTPullListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 触发刷新的下拉距离（dp） */
	private static final float PULL_DISTANCE_DP = 60f;

	private OnRefreshListener refreshListener;
	private boolean refreshing = false;
	/**
	 * -1 means no start point has been recorded for the current gesture.
	 */
	private float startY = -1;

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	private boolean isAtTop() {
		// The list is at its top when item 0 is the first visible item and its top edge has not
		// scrolled above the top padding. An empty list also counts as at its top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that starts lower in the list can still pull, starting from the point where
			// the list reaches its top.
			if (startY < 0 && isAtTop()) {
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && !refreshing && refreshListener != null
					&& ev.getY() - startY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			// Cleared on every release, so the next gesture has to find the top again.
			startY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
