/*
 * Button handler that runs the given action and, unlike DialogConfirmListener, leaves the edit
 * dialog open.
 */
package com.obvilor.minius.community.forum;

import android.view.View;

class RunnableClickListener implements View.OnClickListener {

	final ForumCustomEditDialog dialog;
	final Runnable action;

	RunnableClickListener(ForumCustomEditDialog dialog, Runnable action) {
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		action.run();
	}
}
