/*
 * Deletes a sub-comment on the server, using the topic, post, comment and sub-comment ids held by
 * the transaction in the event. It sets SUCCESS or FAIL and returns the event to the presenter. No
 * local data is touched and no failure reason is copied back.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class DeleteSubCommentTask implements Runnable {
	
	final JSONObject mEvent;
	
	DeleteSubCommentTask(JSONObject event) {
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			final BBSCommentService.DeleteSubComment transaction = (BBSCommentService.DeleteSubComment)mEvent.get("BaseEvent.OBJECT");
			
			final BBSMessages.DeleteSubComment msg = new BBSMessages.DeleteSubComment();
			msg.mTopic = transaction.mTopic;
			msg.mPostId = transaction.mPostId;
			msg.mCommentId = transaction.mCommentId;
			msg.mSubCommentId = transaction.mSubCommentId;
			
			boolean ok = BbsServerApi.deleteSubComment(msg);
			if (ok) {
				transaction.mStatus = Transaction.Status.SUCCESS;
			} else {
				transaction.mStatus = Transaction.Status.FAIL;
			}
			
			// Sent for both outcomes; only an exception skips it.
			PresenterDispatcher.getInstance().respondTransaction(mEvent);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

}
