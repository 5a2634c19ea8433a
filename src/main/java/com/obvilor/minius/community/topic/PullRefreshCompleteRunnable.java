/*
 * Runnable that tells the activity's refresh layout its pull-down refresh has finished.
 */
package com.obvilor.minius.community.topic;

class PullRefreshCompleteRunnable implements Runnable
{
	final CommunityTopicActivity activity;

	PullRefreshCompleteRunnable(CommunityTopicActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void run()
    {
        activity.refreshLayout.pullDownRefreshComplete();
	}
}
