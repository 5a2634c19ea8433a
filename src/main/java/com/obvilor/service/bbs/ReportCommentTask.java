/*
 * Reports a comment to the server with a report type and copies the server's failure reason back
 * on FAIL. The event returns to the presenter whatever the outcome, and local data is left
 * unchanged.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class ReportCommentTask implements Runnable {
	
	final JSONObject mEvent;
	
	ReportCommentTask(JSONObject event) {
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			final BBSCommentService.ReportComment transaction = (BBSCommentService.ReportComment)mEvent.get("BaseEvent.OBJECT");
			
			final BBSMessages.ReportComment msg = new BBSMessages.ReportComment();
			msg.mTopic = transaction.mTopic;
			msg.mPostId = transaction.mPostId;
			msg.mCommentId = transaction.mCommentId;
			msg.mType = transaction.mType;
			
			boolean ok = BbsServerApi.reportComment(msg);
			if (ok) {
				transaction.mStatus = Transaction.Status.SUCCESS;
			} else {
				// Only the failure path copies the reason; on SUCCESS any earlier reason on the
				// transaction stays as it was.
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
