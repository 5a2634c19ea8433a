/*
 * Handles the exit button. If there is content, it builds a confirm dialog, stores the builder on
 * the activity so ExitConfirmListener and ExitCancelListener can close it, and shows it. If the
 * content is empty, it goes back at once.
 */
package com.obvilor.minius.community.publish;

import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.CustomDialog;

class ExitClickListener implements View.OnClickListener {
	final CommunityPublishActivity activity;

	ExitClickListener(CommunityPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isContentEmpty()) {
			activity.dialogBuilder = new CustomDialog.Builder(activity);
			activity.dialogBuilder.setTitle(null);
			activity.dialogBuilder.setMessage("退出此次编辑？");
			activity.dialogBuilder.setPositiveButton("退出", new ExitConfirmListener(this));
			activity.dialogBuilder.setNegativeButton("取消",
					new ExitCancelListener(this));
			activity.dialogBuilder.create().show();
		} else {
			activity.onBackPressed();
			// Called right after onBackPressed so the slide animation applies to this screen as it
			// closes.
			activity.overridePendingTransition(
					R.anim.enter_screen_in_from_left,
					R.anim.exit_screen_out_to_right);
		}
	}
}
