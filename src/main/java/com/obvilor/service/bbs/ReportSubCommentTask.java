/*
 * Reports a sub-comment, identified by topic, post, comment and sub-comment ids, with a report
 * type. SUCCESS or FAIL is set, the server's reason is copied on failure, and the event goes back
 * to the presenter for either outcome.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class ReportSubCommentTask implements Runnable {
	
	final JSONObject mEvent;
	
	ReportSubCommentTask(JSONObject event) {
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			// The object under BaseEvent.OBJECT must be a ReportSubComment; any other type fails
			// the cast, reaches the catch, and no response is sent.
			final BBSCommentService.ReportSubComment transaction = (BBSCommentService.ReportSubComment)mEvent.get("BaseEvent.OBJECT");
			
			final BBSMessages.ReportSubComment msg = new BBSMessages.ReportSubComment();
			msg.mTopic = transaction.mTopic;
			msg.mPostId = transaction.mPostId;
			msg.mCommentId = transaction.mCommentId;
			msg.mSubCommentId = transaction.mSubCommentId;
			msg.mType = transaction.mType;
			
			boolean ok = BbsServerApi.reportSubComment(msg);
			if (ok) {
				transaction.mStatus = Transaction.Status.SUCCESS;
			} else {
				transaction.mResultFailedReason = msg.mResultFailedReason;
				transaction.mStatus = Transaction.Status.FAIL;
			}
			
			PresenterDispatcher.getInstance().respondTransaction(mEvent);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

}
