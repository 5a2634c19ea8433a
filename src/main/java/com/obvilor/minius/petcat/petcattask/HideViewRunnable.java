/*
 * Hides the layout's root view with GONE when run, which removes the view from layout as well as
 * from drawing.
 */
package com.obvilor.minius.petcat.petcattask;

import android.view.View;

/**
 * 
 * 隐藏自身Runnable
 *
 */
class HideViewRunnable implements Runnable {
	final PetCatTaskFrameLayout layout;
	
	HideViewRunnable(PetCatTaskFrameLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void run() {
		layout.rootView.setVisibility(View.GONE);
	}
}
