/*
 * Opens a confirmation dialog for clearing all messages. The confirm button passes the request to
 * the activity's delete-all method, and the cancel button only closes the dialog.
 */
package com.obvilor.minius.community.message;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;

/**
 * 
 * 点击清除所有消息之后的弹窗处理
 *
 */
class ClearAllClickListener implements View.OnClickListener {
		
	final CommunityMessageActivity activity;
	
	ClearAllClickListener(CommunityMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setTitle(null);
		builder.setMessage("清空所有消息？");
		// Both button listeners receive the builder and fetch the dialog from it when clicked,
		// which is after create() has run below.
		builder.setPositiveButton("清空", new ClearConfirmClickListener(this, builder));
		builder.setNegativeButton("取消", new DismissDialogClickListener(this, builder));
		CustomDialog dialog = builder.create();
		dialog.show();
	}
}
