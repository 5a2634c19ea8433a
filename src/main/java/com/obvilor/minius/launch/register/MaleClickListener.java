/*
 * Marks male as the chosen gender on tap; setGender stores the value and swaps both gender images.
 */
package com.obvilor.minius.launch.register;

import android.view.View;

/**
 * 更改Gender为Male
 */
class MaleClickListener implements View.OnClickListener {

	final RegisterViewManager manager;
	
	MaleClickListener(RegisterViewManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onClick(View v) {
		manager.setGender("male");
	}
}
