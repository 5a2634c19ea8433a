/*
 * Click listener that closes the panel by calling dismiss on the layout it was built with.
 */
package com.obvilor.minius.petcat.petcattask;

import android.view.View;

/**
 * 点击后关闭面板的监听器
 * 
 */
class PetCatTaskCloseClickListener implements View.OnClickListener {
	final PetCatTaskFrameLayout layout;
	
	PetCatTaskCloseClickListener(PetCatTaskFrameLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onClick(View v) {
		layout.dismiss();
	}
}
