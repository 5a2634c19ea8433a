/*
 * Click handler that does nothing but call the activity's playZanAnimation.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class TopicHandleClickListener implements View.OnClickListener
{
	final CommunityTopicActivity activity;

	TopicHandleClickListener(CommunityTopicActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
        activity.playZanAnimation();
    }
}
