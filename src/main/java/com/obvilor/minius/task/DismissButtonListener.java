/*
 * Turns any click on the view it is attached to into a dismiss call on the frame it holds.
 */
package com.obvilor.minius.task;

import android.view.View;

class DismissButtonListener implements View.OnClickListener {
	final TaskFrameLayout frame;

	DismissButtonListener(TaskFrameLayout frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(View v) {
		frame.dismiss();
	}
}
