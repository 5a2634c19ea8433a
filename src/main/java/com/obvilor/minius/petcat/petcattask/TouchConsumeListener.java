/*
 * Touch listener that returns true for every event, so its view claims every touch and nothing
 * under the panel receives it.
 */
package com.obvilor.minius.petcat.petcattask;

import android.view.MotionEvent;
import android.view.View;

/**
 * 用于消费触摸事件，不再向下传递
 * 
 */
class TouchConsumeListener implements View.OnTouchListener {
	final PetCatTaskFrameLayout layout;
	
	TouchConsumeListener(PetCatTaskFrameLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
