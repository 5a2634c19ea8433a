/*
 * Shows an animated spinner on the right side of one TextView at a time and removes it again. The
 * drawable and the target view are static, so every caller shares them. Showing on a new view
 * first strips the spinner from the previous one, and dismissing clears the view and stops the
 * animation.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;

import java.lang.ref.WeakReference;

public class SyncProgress {
	/**
	 * A weak reference, so holding the current target does not keep that view from being garbage
	 * collected.
	 */
	private static WeakReference<TextView> syncTargetView = null;
	private static AnimationDrawable spinnerDrawable = null;
	
	/**
	 * Show progress
	 */
	public static void showSyncProgress(Context context, TextView view) {
		// The drawable is loaded once from the application context and cached in a static field,
		// so it is not tied to the calling screen.
		Context appContext = context.getApplicationContext();
		if (null == spinnerDrawable) {
			spinnerDrawable = (AnimationDrawable)appContext.getResources().getDrawable(R.drawable.album_spinner);
		}
		
		TextView oldView = null;
		if (null != syncTargetView) {
			oldView = syncTargetView.get();
		}
		// 先清除之前的小圈圈，再挂到到新的view上
		if (null != oldView) {
			oldView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		if (null != spinnerDrawable) {
			spinnerDrawable.stop();
		}
		
		int size = ScreenUtils.dip2px(appContext, 19f);
		int rightEdge = ScreenUtils.dip2px(appContext, 20f);
		int topEdge = ScreenUtils.dip2px(appContext, 1f);
		// The bounds are set by hand because setCompoundDrawables uses them as given: a box 19dp
		// wide that spans from 1dp to 20dp down.
		spinnerDrawable.setBounds(0, topEdge, size, rightEdge);
		view.setCompoundDrawables(null, null, spinnerDrawable, null);
		spinnerDrawable.start();
		
		syncTargetView = new WeakReference<TextView>(view);
	}
	
	/**
	 * Dismiss progress
	 */
	public static void dismissSyncProgress() {
		TextView targetView = null;
		if (null != syncTargetView) {
			targetView = syncTargetView.get();
		}
		
		if (null != targetView) {
			targetView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		// Cleared so a second dismiss, or a later show, does not touch the old view.
		syncTargetView = null;
		if (null != spinnerDrawable) {
			spinnerDrawable.stop();
		}
	}
}
