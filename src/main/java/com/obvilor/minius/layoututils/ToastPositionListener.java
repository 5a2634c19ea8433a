/*
 * Sets the toast's vertical offset once, after the first layout.
 */
package com.obvilor.minius.layoututils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the toast view has a size, places the toast just above the main_piggy view (at the top
 * when the margins stayed 0), and then stops listening.
 */
class ToastPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final TaskDoneToast toast;
	final View view;

	ToastPositionListener(TaskDoneToast toast, View view) {
		this.toast = toast;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		// Removed first, so later layouts do not move the toast again.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Example: a margin of 300 and a view height of 80 give an offset of 220; a view 400 tall
		// gives 0.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				Math.max(0, toast.mainPiggyTopMargin - view.getHeight()));
	}
}
