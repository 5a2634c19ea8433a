/*
 * Click handler that only asks the activity to show its floor report popup.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class FloorReportClickListener implements View.OnClickListener
{
	final CommunityTopicActivity activity;

	FloorReportClickListener(CommunityTopicActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
        activity.showFloorReportPopup();
    }
}
