/*
 * Opens the commenter's neighbor home card when their comment is clicked, skipping anonymous
 * comments and the signed-in user's own.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouseViewController;
import com.obvilor.service.bbs.BBSDataStruct;

class CommenterClickListener implements View.OnClickListener
{
	final CommunityTopicCommentAdapter adapter;
	final BBSDataStruct.CommentDataStruct comment;

	CommenterClickListener(CommunityTopicCommentAdapter adapter,
			BBSDataStruct.CommentDataStruct comment)
	{
		this.adapter = adapter;
		this.comment = comment;
	}
	
    @Override
    public void onClick(View v)
    {
        // Anonymous comments end the handler before the user id is read or parsed.
        if (comment.mIsAnonymous)
        {
            return;
        }

        if (comment.mUserInfo.mUserId.equals(GlobalApp.getUserProfile().getPersonId()))
        {
            return;
        }
        // The id string is parsed to a long for the request; a non-numeric id throws
        // NumberFormatException.
        long targetId = Long.parseLong(comment.mUserInfo.mUserId);
        NeighborHouseViewController.getInstance().getNeighborHomeCardInfoByIdRequest(targetId);
    }
}
