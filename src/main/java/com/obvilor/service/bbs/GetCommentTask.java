/*
 * Fetches one comment by topic, post and comment id. The returned comment is stored whatever its
 * status. When the server reports it as normal, the author's head picture is requested through the
 * service dispatcher; any other status is recorded as deleted. The presenter then receives the
 * event.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.Transaction;

import java.util.ArrayList;

import org.json.JSONObject;

final class GetCommentTask implements Runnable {
	
	final JSONObject mEvent;
	
	GetCommentTask(JSONObject event) {
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			final BBSCommentService.GetComment transaction = (BBSCommentService.GetComment)mEvent.get("BaseEvent.OBJECT");
			final BBSMessages.Comment msg = new BBSMessages.Comment();
			msg.mTopic = transaction.mTopic;
			msg.mPostId = transaction.mPostId;
			msg.mCommentId = transaction.mCommentId;
			
			boolean ok = BbsServerApi.getComment(msg);
			if (ok) {
				transaction.mResultComment = msg.mResultComment;
				// Any status other than STATUS_NORMAL maps to STATUS_DELETED, and no picture is
				// requested in that case.
				if (TextUtils.equals(BBSDataStruct.STATUS_NORMAL, msg.mResultStatus)) {
					transaction.mResultCommentStatus = BBSDataStruct.STATUS_NORMAL;
					
					BBSDownloadPicService.DownloadPicList downloadTransaction = new BBSDownloadPicService.DownloadPicList();
					downloadTransaction.mPicType = BBSDataStruct.PIC_TYPE_HEAD;
					// Reads the returned comment's user info, so a normal status arriving with no
					// comment or no user info throws here and no response is sent.
					downloadTransaction.mPicUrlHost = transaction.mResultComment.mUserInfo.mPicUrlHost;
					downloadTransaction.mPicUrlNameList = new ArrayList<String>();
					downloadTransaction.mPicUrlNameList.add(transaction.mResultComment.mUserInfo.mPicUrlName);
					ServiceDispatcher.getInstance().userRequestTransaction(downloadTransaction.toJSONObject(mEvent.getString("Transaction.RESPOND_HANDLER")));
				} else {
					transaction.mResultCommentStatus = BBSDataStruct.STATUS_DELETED;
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
