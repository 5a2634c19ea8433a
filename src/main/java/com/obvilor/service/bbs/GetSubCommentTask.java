/*
 * Fetches one sub-comment by topic, post, comment and sub-comment id and stores whatever the
 * server returned. It records the status as normal or deleted before returning the event to the
 * presenter. No picture download is started.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class GetSubCommentTask implements Runnable {
	
	final JSONObject mEvent;
	
	GetSubCommentTask(JSONObject event) {
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			final BBSCommentService.GetSubComment transaction = (BBSCommentService.GetSubComment)mEvent.get("BaseEvent.OBJECT");
			final BBSMessages.SubComment msg = new BBSMessages.SubComment();
			msg.mTopic = transaction.mTopic;
			msg.mPostId = transaction.mPostId;
			msg.mCommentId = transaction.mCommentId;
			msg.mSubCommentId = transaction.mSubCommentId;
			
			boolean ok = BbsServerApi.getSubComment(msg);
			if (ok) {
				transaction.mResultSubComment = msg.mResultSubComment;
				// Only an exact match with STATUS_NORMAL counts as normal; every other status
				// value becomes STATUS_DELETED.
				if (TextUtils.equals(BBSDataStruct.STATUS_NORMAL, msg.mResultStatus)) {
					transaction.mResultSubCommentStatus = BBSDataStruct.STATUS_NORMAL;
				} else {
					transaction.mResultSubCommentStatus = BBSDataStruct.STATUS_DELETED;
				}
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
