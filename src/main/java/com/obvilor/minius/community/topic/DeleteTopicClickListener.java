/*
 * Opens a confirm dialog for deleting the post, wiring its OK and Cancel buttons to listeners that
 * reach the activity through this object.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;

class DeleteTopicClickListener implements View.OnClickListener
{
	final CommunityTopicActivity activity;

	DeleteTopicClickListener(CommunityTopicActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The builder is stored on the activity because both button listeners dismiss it and null
		// it out from there.
		activity.nameDialogBuilder = new CustomDialog.Builder(activity);
		activity.nameDialogBuilder.setTitle(null);
		activity.nameDialogBuilder.setMessage("确定要删除帖子？");

		activity.nameDialogBuilder.setPositiveButton("确定", new ConfirmDeleteTopicListener(this));
		activity.nameDialogBuilder.setNegativeButton("取消", new CancelDeleteTopicListener(this));
		activity.nameDialogBuilder.create().show();
	}
}
