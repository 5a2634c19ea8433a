/*
 * Long press on a sub-comment: hides the keyboard, marks the adapter as sending, then shows a
 * report popup for others' sub-comments or a delete dialog for one's own.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.utils.CommonUtils;

class SubCommentLongClickListener implements View.OnLongClickListener
{
	final CommunityTopicCommentAdapter adapter;
	final BBSDataStruct.SubCommentDataStruct subComment;
	final int commentPosition;
	final int subCommentPosition;

	SubCommentLongClickListener(CommunityTopicCommentAdapter adapter, BBSDataStruct.SubCommentDataStruct subComment,
			int commentPosition, int subCommentPosition)
	{
		this.adapter = adapter;
		this.subComment = subComment;
		this.commentPosition = commentPosition;
		this.subCommentPosition = subCommentPosition;
	
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		CommonUtils.hideSoftKeyboard(adapter.activity, adapter.hostView);
		adapter.setSendingComment(true);
		// Ownership compares the sub-comment's user id with the signed-in person id.
		if (!subComment.mUserId.equals(GlobalApp.getUserProfile().getPersonId()))
		{
			// The report popup takes the parent comment position and this sub-comment's id.
			adapter.showSubCommentReportPopup(commentPosition, subComment.mSubCommentId);
		}
		else
		{
				// The builder lives on the adapter so the confirm and cancel listeners can dismiss
				// it and set it to null.
				adapter.dialogBuilder = new CustomDialog.Builder(adapter.activity);
				adapter.dialogBuilder.setTitle("删除评论");
				adapter.dialogBuilder.setMessage("是否删除此评论？");
			adapter.dialogBuilder.setPositiveButton("确定", new ConfirmDeleteSubCommentListener(this));
			adapter.dialogBuilder.setNegativeButton("取消", new CancelDeleteSubCommentListener(this));
			adapter.dialogBuilder.create().show();
		}
		// True consumes the long press.
		return true;
	}
}
