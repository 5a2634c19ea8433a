/*
 * Long-press handler for a top-level comment: hides the keyboard, marks the adapter as sending,
 * then offers deletion for one's own comment or a report popup for anyone else's.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.utils.CommonUtils;

class CommentLongClickListener implements View.OnLongClickListener
{
	final CommunityTopicCommentAdapter adapter;
	final BBSDataStruct.CommentDataStruct comment;
	final CommunityTopicCommentAdapter.FloorItemClickListener deleteListener;

	CommentLongClickListener(CommunityTopicCommentAdapter adapter, BBSDataStruct.CommentDataStruct comment, CommunityTopicCommentAdapter.FloorItemClickListener deleteListener)
	{
		this.adapter = adapter;
		this.comment = comment;
		this.deleteListener = deleteListener;
	
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		CommonUtils.hideSoftKeyboard(adapter.activity, adapter.hostView);
		adapter.setSendingComment(true);
		// Ownership is decided by comparing the comment author's id string with the signed-in
		// profile's person id.
		if (comment.mUserInfo.mUserId.equals(GlobalApp.getUserProfile().getPersonId()))
		{
			adapter.deleteDialog = new CustomDialog.Builder(adapter.activity);
			adapter.deleteDialog.setTitle("删除评论");
			adapter.deleteDialog.setMessage("是否删除此评论？");
			// The same deleteListener serves both buttons, so it must tell them apart itself.
			adapter.deleteDialog.setPositiveButton("确定", deleteListener);
			adapter.deleteDialog.setNegativeButton("取消", deleteListener);
			adapter.deleteDialog.create().show();
		}
		else
		{
			adapter.showCommentReportPopup(comment);
		}
		// Returning true consumes the long press, so no plain click follows.
		return true;
	}
}
