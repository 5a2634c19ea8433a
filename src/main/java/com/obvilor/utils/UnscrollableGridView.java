/*
 * GridView that swallows drag moves so it cannot be scrolled by touch, while down and up events
 * still reach it for taps and clicks.
 */
package com.obvilor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class UnscrollableGridView extends GridView {
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true consumes the move before it reaches child views or the grid's own
			// scrolling.
			return true; // 禁止滚动
		}
		return super.dispatchTouchEvent(ev);
	}

	public UnscrollableGridView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public UnscrollableGridView(Context context) {
		super(context);
	}
}
