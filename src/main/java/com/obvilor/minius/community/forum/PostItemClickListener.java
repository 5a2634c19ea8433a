/*
 * Click handler for one row of the forum post list. It applies read colors to the row, stores the
 * row position as selected on the adapter, and opens the topic screen for the post's topic and
 * post id with a slide-in animation.
 */
package com.obvilor.minius.community.forum;

import android.content.Intent;
import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.topic.CommunityTopicActivity;
import com.obvilor.service.bbs.BBSDataStruct;

class PostItemClickListener implements View.OnClickListener {
	final ForumPostAdapter adapter;
	final BBSDataStruct.PostDataStruct post;
	final ForumPostAdapter.PostViewHolder viewHolder;
	final int position;
	
	PostItemClickListener(ForumPostAdapter adapter, BBSDataStruct.PostDataStruct post,
			ForumPostAdapter.PostViewHolder viewHolder, int position) {
		this.adapter = adapter;
		this.post = post;
		this.viewHolder = viewHolder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Colors change only on the first click of an unread post; the post's mIsRead field is
		// left untouched.
		if (!this.post.mIsRead)
			adapter.applyReadColors(this.viewHolder);

		adapter.selectedPosition = this.position;
		Intent intent = new Intent();
		intent.putExtra(BBSCommonInfo.TAG_TOPIC, this.post.mTopic);
		intent.putExtra(BBSCommonInfo.TAG_POST_ID, this.post.mPostId);
		intent.setClass(adapter.activity, CommunityTopicActivity.class);

		// The static field passes the read state to the topic screen and must be set before
		// startActivity.
		CommunityTopicActivity.mHasRead = this.post.mIsRead;

		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(
				R.anim.enter_screen_in_from_right,
				R.anim.exit_screen_out_to_left);
	}
}
