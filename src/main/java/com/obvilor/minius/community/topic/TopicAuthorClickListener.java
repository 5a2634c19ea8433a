/*
 * Opens the post author's neighbor home card, unless the post is anonymous or the author is the
 * signed-in user.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouseViewController;

class TopicAuthorClickListener implements View.OnClickListener
{
	final CommunityTopicActivity activity;

	TopicAuthorClickListener(CommunityTopicActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
        //弹出他的资料
        if (activity.isAnonymous || activity.hostUserId.equals(GlobalApp.getUserProfile().getPersonId()))
        {
            //匿名或者本人信息，不能查看
            return;
        }

        // hostUserId must be numeric; Long.parseLong throws NumberFormatException otherwise.
        long targetId = Long.parseLong(activity.hostUserId);
        NeighborHouseViewController.getInstance().getNeighborHomeCardInfoByIdRequest(targetId);
    }
}
