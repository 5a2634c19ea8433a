/*
 * One-shot layout callback for the clip-picture screen: once pictureView has been laid out, it
 * unregisters itself and builds a ClipViewAreaLimitedManager. It then initialises the manager with
 * the view, the activity's bitmap and 1.0.
 */
package com.obvilor.minius.account;

import android.view.ViewTreeObserver;

import com.obvilor.minius.layoututils.ClipViewAreaLimitedManager;

class ClipViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final AccountClipPictureActivity activity;

	ClipViewLayoutListener(final AccountClipPictureActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Removed first so later layout passes do not build a new manager each time.
		activity.pictureView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.clipManager=new ClipViewAreaLimitedManager(activity);
		activity.clipManager.initViews(activity.pictureView, activity.bitmap, 1.0);
	}
}
