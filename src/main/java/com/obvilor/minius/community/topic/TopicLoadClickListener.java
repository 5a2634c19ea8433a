/*
 * Click handler that does nothing but call the activity's playAtIconAnimation.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class TopicLoadClickListener implements View.OnClickListener
{
	final CommunityTopicActivity activity;

	TopicLoadClickListener(CommunityTopicActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
        activity.playAtIconAnimation();
    }
}
