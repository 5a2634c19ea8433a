/*
 * Passes the main layout's current width and height to the keyboard layout. getWidth and getHeight
 * return 0 before the layout pass, so real sizes come only once layout has run.
 */
package com.obvilor.minius.community.publish;

import android.util.DisplayMetrics;

class LayoutSizeRunnable implements Runnable {
	final CommunityPublishActivity activity;

	LayoutSizeRunnable(CommunityPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = activity.mainLayout.getWidth();
		int height = activity.mainLayout.getHeight();
		activity.keyboardLayout.setWidthAndHeight(width, height);
	}
}
