package com.obvilor.minius.task;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final TaskFrameLayout frame;

	ConsumeTouchListener(TaskFrameLayout frame) {
		this.frame = frame;
	}

	// Swallows every touch so it does not reach the views underneath.
	@Override
	public boolean onTouch(View v, MotionEvent m) {
		// Returning true marks the event handled, so the view's own onTouchEvent never runs for
		// it.
		return true;
	}
}
