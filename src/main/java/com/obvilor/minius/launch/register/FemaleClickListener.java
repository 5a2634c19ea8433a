/*
 * Marks female as the chosen gender on tap; setGender stores the value and swaps both gender
 * images.
 */
package com.obvilor.minius.launch.register;

import android.view.View;

/**
 * 更改Gender为Female
 */
class FemaleClickListener implements View.OnClickListener {

	final RegisterViewManager manager;
	
	FemaleClickListener(RegisterViewManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onClick(View v) {
		manager.setGender("female");
	}
}
