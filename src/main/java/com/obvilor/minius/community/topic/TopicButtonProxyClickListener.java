/*
 * Forwards the click to the activity's deleteTv, so this view behaves exactly like tapping that
 * one.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class TopicButtonProxyClickListener implements View.OnClickListener
{
	final CommunityTopicActivity activity;

	TopicButtonProxyClickListener(CommunityTopicActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
        activity.deleteTv.performClick();
    }
}
