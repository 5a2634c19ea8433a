/*
 * Expands a comment's sub-comment list: records the comment as expanded on the adapter, hides the
 * expand text, and appends the sub-comments from index 4 on.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.obvilor.service.bbs.BBSDataStruct;

class ExpandCommentsClickListener implements View.OnClickListener
{
	final CommunityTopicCommentAdapter adapter;
	final CommunityCommentViewHolder holder;
	final BBSDataStruct.CommentDataStruct comment;
	final int position;

	ExpandCommentsClickListener(CommunityTopicCommentAdapter adapter, CommunityCommentViewHolder holder, BBSDataStruct.CommentDataStruct comment, int position)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.comment = comment;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		// Marked expanded first so a rebind of this comment's row keeps the full list.
		adapter.expandedCommentIds.add(comment.mCommentId);
		holder.deleteText.setVisibility(View.GONE);
		// Starting at index 4 appends only the fifth sub-comment onward; with 7 sub-comments,
		// indexes 4, 5 and 6 are added, and with 4 or fewer the loop does nothing.
		for (int j = 4; j < comment.mSubCommentList.size(); j++)
		{
			adapter.addShowComment(holder.topLayout, comment.mCommentId, comment.mSubCommentList.get(j), position, holder);
		}
	}
}
