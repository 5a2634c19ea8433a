/*
 * Click handler for one row of the collection list. It applies read colors to the row, records the
 * row position as selected on the adapter, and opens the topic screen for the collected post's
 * topic and post id with a slide-in transition.
 */
package com.obvilor.minius.community.forum;

import android.content.Intent;
import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.topic.CommunityTopicActivity;
import com.obvilor.service.bbs.BBSDataStruct;

class CollectionItemClickListener implements View.OnClickListener {

	final ForumCollectionAdapter adapter;
	final BBSDataStruct.CollectionDataStruct collection;
	final ForumCollectionAdapter.PostHolder holder;
	final int position;
	
	CollectionItemClickListener(ForumCollectionAdapter adapter,
			BBSDataStruct.CollectionDataStruct collection,
			ForumCollectionAdapter.PostHolder holder, int position) {
		this.adapter = adapter;
		this.collection = collection;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Read colors are applied only when the post is still unread; mIsRead itself is not
		// changed here.
		if (!collection.mPost.mIsRead)
			adapter.setReadTextColors(holder);

		adapter.selectedPosition = position;
		Intent intent = new Intent();
		intent.putExtra(BBSCommonInfo.TAG_TOPIC, collection.mPost.mTopic);
		intent.putExtra(BBSCommonInfo.TAG_POST_ID, collection.mPost.mPostId);
		intent.setClass(adapter.activity, CommunityTopicActivity.class);

		// The read flag reaches the topic screen through a static field, which is set before
		// startActivity so it is already in place when that screen starts.
		CommunityTopicActivity.mHasRead = collection.mPost.mIsRead;

		adapter.activity.startActivity(intent);
		// Called right after startActivity, so the slide animation applies to this transition.
		adapter.activity.overridePendingTransition(
				R.anim.enter_screen_in_from_right,
				R.anim.exit_screen_out_to_left);
	}

}
