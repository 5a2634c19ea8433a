/*
 * Opens the feedback screen through MenuFeedbackActivity.startFeedBackActivity when tapped, and
 * skips the call if the manager holds no activity.
 */
package com.obvilor.minius.launch.register;

import android.view.View;

import com.obvilor.minius.menu.MenuFeedbackActivity;

/**
 * 启动FeedbackActivity
 */
class FeedbackClickListener implements View.OnClickListener {

	final RegisterViewManager manager;
	
	FeedbackClickListener(RegisterViewManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onClick(View v) {
		if (manager.activity != null) {
			MenuFeedbackActivity.startFeedBackActivity(manager.activity);
		}
	}
}
