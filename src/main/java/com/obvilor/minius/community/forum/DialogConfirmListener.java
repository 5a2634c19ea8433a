/*
 * Button handler for a ForumCustomEditDialog that runs the given action first and then dismisses
 * the dialog, so the action runs while the dialog is still showing.
 */
package com.obvilor.minius.community.forum;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
	final ForumCustomEditDialog dialog;
	final Runnable action;
	
	DialogConfirmListener(ForumCustomEditDialog dialog, Runnable action) {
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		action.run();
		dialog.dismiss();
	}

}
