/*
 * Forwards a long press on a comment row to its name text, reusing whatever long-press handler is
 * set there.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class CommentLongClickProxy implements View.OnLongClickListener
{
	final CommunityTopicCommentAdapter adapter;
	final CommunityCommentViewHolder holder;

	CommentLongClickProxy(CommunityTopicCommentAdapter adapter, CommunityCommentViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		holder.nameText.performLongClick();
		// True consumes the event.
		return true;
	}

}
