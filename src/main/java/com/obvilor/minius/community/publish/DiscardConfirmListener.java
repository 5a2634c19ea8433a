/*
 * Confirms leaving the screen. It closes and forgets the dialog first, then calls
 * saveDraftAndExit, so the dialog is dismissed before the activity exits.
 */
package com.obvilor.minius.community.publish;

import android.view.View;

class DiscardConfirmListener implements View.OnClickListener {
	final CommunityPublishActivity activity;

	DiscardConfirmListener(CommunityPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialogBuilder.getDialog().dismiss();
		activity.dialogBuilder = null;
		
		activity.saveDraftAndExit();
	}
};
