/*
 * Wraps ViewPager's touch interception so that an IllegalArgumentException raised inside it is
 * swallowed. The event is then not intercepted and stays with the child, such as a zooming
 * PhotoView.
 */
package com.obvilor.minius.diary;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable photos: a pinch that confuses the pager's touch tracking is dropped
 * instead of crashing the screen.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
