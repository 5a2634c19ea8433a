/*
 * Passes the click on to the activity's deleteTv via performClick, running whatever listener that
 * view holds.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class TopicSecondaryProxyClickListener implements View.OnClickListener
{
	final CommunityTopicActivity activity;

	TopicSecondaryProxyClickListener(CommunityTopicActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
        activity.deleteTv.performClick();
    }
}
