/*
 * Forwards each click to registerRequest on the activity held by the given RegisterViewManager and
 * keeps no other state.
 */
package com.obvilor.minius.launch.register;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	
	final RegisterViewManager manager;
	
	RegisterClickListener(RegisterViewManager viewManager) {
		manager = viewManager;
	}

	@Override
	public void onClick(View v) {
		manager.activity.registerRequest();
	}

}
