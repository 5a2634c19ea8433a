/*
 * Runnable that tells the activity's photo adapter its data changed, so the photo list redraws.
 */
package com.obvilor.minius.community.topic;

class AdapterRefreshRunnable implements Runnable
{
	final CommunityTopicActivity activity;

	AdapterRefreshRunnable(CommunityTopicActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void run()
    {
        activity.photoAdapter.notifyDataSetChanged();
    }
}
