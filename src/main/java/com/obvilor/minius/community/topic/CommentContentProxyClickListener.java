/*
 * Forwards a click on a comment row to its avatar image, so tapping the content acts exactly like
 * tapping the avatar.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class CommentContentProxyClickListener implements View.OnClickListener
{
	final CommunityTopicCommentAdapter adapter;
	final CommunityCommentViewHolder holder;

	CommentContentProxyClickListener(CommunityTopicCommentAdapter adapter, CommunityCommentViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v)
	{
		holder.avatarImage.performClick();
	}

}
