/*
 * Sends support for a comment to the server, using the topic, post and comment ids from the
 * event's transaction.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;

import org.json.JSONObject;

final class SupportCommentTask implements Runnable {
	
	final JSONObject mEvent;
	
	SupportCommentTask(JSONObject event) {
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			final BBSCommentService.SupportComment transaction = (BBSCommentService.SupportComment)mEvent.get("BaseEvent.OBJECT");
			
			final BBSMessages.SupportComment msg = new BBSMessages.SupportComment();
			msg.mTopic = transaction.mTopic;
			msg.mPostId = transaction.mPostId;
			msg.mCommentId = transaction.mCommentId;
			
			// The result is ignored: no status is set, no local flag is stored and nothing is
			// returned to the presenter.
			BbsServerApi.supportComment(msg);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

}
