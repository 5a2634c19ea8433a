/*
 * Closes the activity's current custom dialog and clears its dialogBuilder field, so the activity
 * holds no dialog builder afterwards.
 */
package com.obvilor.minius.community.publish;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final CommunityPublishActivity activity;

	DialogDismissListener(CommunityPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialogBuilder.getDialog().dismiss();
		activity.dialogBuilder = null;
	}
};
