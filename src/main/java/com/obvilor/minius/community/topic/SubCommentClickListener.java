/*
 * Click on a sub-comment: unless it is the user's own or no topic activity is attached, asks the
 * activity to open a floor reply aimed at that sub-comment.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.obvilor.common.GlobalApp;
import com.obvilor.service.bbs.BBSDataStruct;

class SubCommentClickListener implements View.OnClickListener
{
	final CommunityTopicCommentAdapter adapter;
	final BBSDataStruct.SubCommentDataStruct subComment;
	final View view;
	final CommunityCommentViewHolder holder;
	final int position;

	SubCommentClickListener(CommunityTopicCommentAdapter adapter, BBSDataStruct.SubCommentDataStruct subComment, View view, CommunityCommentViewHolder holder, int position)
	{
		this.adapter = adapter;
		this.subComment = subComment;
		this.view = view;
		this.holder = holder;
		this.position = position;
	
	}
	
    @Override
    public void onClick(View v)
    {        
        // Own sub-comments are ignored, and a null topicActivity also ends the handler.
        if(subComment.mUserId.equals(GlobalApp.getUserProfile().getPersonId()) || adapter.topicActivity == null)
        {
            return;
        }
        //点击子评论列表某一个人发表的评论
        int bottom = view.getBottom();
        // editTextTop is the clicked view's bottom measured within replyLayout: with replyLayout
        // 300 high, topLayout 500 high and a bottom of 400, it is 300 - (500 - 400) = 200.
        int editTextTop = holder.replyLayout.getHeight() - (holder.topLayout.getHeight() - bottom);
        adapter.topicActivity.showFloorComment(position, adapter.commentList.get(position), subComment, editTextTop);
    }
}
