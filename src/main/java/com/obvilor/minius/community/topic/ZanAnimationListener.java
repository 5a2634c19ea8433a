/*
 * Once the zan animation ends, toggles the comment's zan state through the topic activity: it
 * cancels the zan if the comment is already supported and adds one otherwise.
 */
package com.obvilor.minius.community.topic;

import android.view.animation.Animation;

import com.obvilor.service.bbs.BBSDataStruct;

class ZanAnimationListener implements Animation.AnimationListener
{
	final CommunityTopicCommentAdapter adapter;
	final BBSDataStruct.CommentDataStruct comment;

	ZanAnimationListener(CommunityTopicCommentAdapter adapter, BBSDataStruct.CommentDataStruct comment)
	{
		this.adapter = adapter;
		this.comment = comment;
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The flag is read when the animation ends, not when it starts, so a change made meanwhile
		// decides which call runs.
		if (comment.mHasSupported)
		{
			adapter.topicActivity.cancelZanComment(comment);
		}
		else
		{
			adapter.topicActivity.zanComment(comment);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

}
