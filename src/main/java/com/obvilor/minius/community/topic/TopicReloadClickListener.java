/*
 * Click handler whose only action is the activity's sendComment call.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class TopicReloadClickListener implements View.OnClickListener
{
	final CommunityTopicActivity activity;

	TopicReloadClickListener(CommunityTopicActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public void onClick(View v)
    {
        activity.sendComment();
    }
}
