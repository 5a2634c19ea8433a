/*
 * Opens the service protocol screen on tap with no transition animation, and skips this when the
 * manager has no activity. RegisterActivity is not finished, so the register form stays
 * underneath.
 */
package com.obvilor.minius.launch.register;

import android.content.Intent;
import android.view.View;

import com.obvilor.minius.menu.MenuServiceProtocolActivity;

/**
 * 启动ServiceProtocolActivity
 */
class ServiceProtocolClickListener implements View.OnClickListener {

	final RegisterViewManager manager;
	
	ServiceProtocolClickListener(RegisterViewManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onClick(View v) {
		if (manager.activity != null) {
			Intent intent = new Intent(manager.activity, MenuServiceProtocolActivity.class);
			manager.activity.startActivity(intent);
			
			manager.activity.overridePendingTransition(0, 0);
		}
	}
}
