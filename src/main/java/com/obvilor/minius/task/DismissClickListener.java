/*
 * Handles a click on its view by asking the frame held since construction to dismiss itself.
 */
package com.obvilor.minius.task;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final TaskFrameLayout frame;

	DismissClickListener(TaskFrameLayout frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(View v) {
		frame.dismiss();
	}
}
