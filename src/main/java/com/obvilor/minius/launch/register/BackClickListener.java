/*
 * Sends a tap on the return image through the activity's onBackPressed, so it navigates exactly
 * like the system back key.
 */
package com.obvilor.minius.launch.register;

import android.view.View;

/**
 * 退出Register到GuideActivity
 */
class BackClickListener implements View.OnClickListener {

	final RegisterViewManager manager;
	
	BackClickListener(RegisterViewManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onClick(View v) {
		manager.activity.onBackPressed();
	}
}
