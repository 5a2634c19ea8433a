/*
 * Posts a reply under a comment with a target id, type and text, and on success keeps the new
 * sub-comment id and date on the transaction. The status is set either way and the event is
 * returned to the presenter. No failure reason is copied and no local count changes.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class UploadSubCommentTask implements Runnable {
	
	final JSONObject mEvent;
	
	UploadSubCommentTask(JSONObject event) {
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			final BBSCommentService.UploadSubComment transaction = (BBSCommentService.UploadSubComment)mEvent.get("BaseEvent.OBJECT");

			final BBSMessages.UploadSubComment msg = new BBSMessages.UploadSubComment();
			msg.mTopic = transaction.mTopic;
			msg.mPostId = transaction.mPostId;
			msg.mCommentId = transaction.mCommentId;
			msg.mToId = transaction.mToId;
			msg.mType = transaction.mType;
			msg.mContent = transaction.mContent;

			boolean ok = BbsServerApi.uploadSubComment(msg);
			if (ok) {
				// Set only on SUCCESS; on FAIL these fields keep any earlier values.
				transaction.mResultSubCommentId = msg.mResultSubCommentId;
				transaction.mResultDate = msg.mResultDate;
				transaction.mStatus = Transaction.Status.SUCCESS;
			} else {
				transaction.mStatus = Transaction.Status.FAIL;
			}

			PresenterDispatcher.getInstance().respondTransaction(mEvent);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

}
