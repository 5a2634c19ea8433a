/*
 * Withdraws support for a comment: the transaction carried in the event supplies the topic, post
 * and comment ids for the server request. Success clears the local support flag, and failure
 * copies back the server's reason. The same event is then returned to the presenter.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class CancelSupportCommentTask implements Runnable {
	
	final JSONObject mEvent;
	
	CancelSupportCommentTask(JSONObject event) {
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			final BBSCommentService.CancelSupportComment transaction = (BBSCommentService.CancelSupportComment)mEvent.get("BaseEvent.OBJECT");
			
			final BBSMessages.CancelSupportComment msg = new BBSMessages.CancelSupportComment();
			msg.mTopic = transaction.mTopic;
			msg.mPostId = transaction.mPostId;
			msg.mCommentId = transaction.mCommentId;
			
			boolean ok = BbsServerApi.cancelSupportComment(msg);
			if (ok) {
				transaction.mStatus = Transaction.Status.SUCCESS;
				// Stored as false, so later local reads of the support flag for this comment
				// report it as not supported.
				BBSDBHelper.updateSuppCommentToDB(transaction.mTopic, transaction.mPostId, transaction.mCommentId, false);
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
