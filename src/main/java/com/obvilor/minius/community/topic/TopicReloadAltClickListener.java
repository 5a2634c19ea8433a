/*
 * Click handler that calls the activity's sendComment; TopicReloadClickListener does the same.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class TopicReloadAltClickListener implements View.OnClickListener
{
	final CommunityTopicActivity activity;

	TopicReloadAltClickListener(CommunityTopicActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
        activity.sendComment();
    }
}
