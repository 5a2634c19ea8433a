/*
 * Fetches a page of comments for a post after a given comment id, in a given order. Each returned
 * comment is marked with its locally stored support flag. For each comment a separate head-picture
 * download is dispatched, reusing this event's respond handler. The page, its has-remaining flag
 * and the status then go back to the presenter.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.Transaction;

import java.util.ArrayList;

import org.json.JSONObject;

final class GetCommentListTask implements Runnable {
	
	final JSONObject mEvent;
	
	GetCommentListTask(JSONObject event) {
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			final BBSCommentService.GetCommentList transaction = (BBSCommentService.GetCommentList)mEvent.get("BaseEvent.OBJECT");
			final BBSMessages.CommentList msg = new BBSMessages.CommentList();
			msg.mTopic = transaction.mTopic;
			msg.mPostId = transaction.mPostId;
			msg.mLastCommentId = transaction.mLastCommentId;
			msg.mOrder = transaction.mOrder;
			
			boolean ok = BbsServerApi.getCommentList(msg);
			if (ok) {
				transaction.mResultHasRemain = msg.mResultHasRemaining;
				transaction.mResultCommentList = msg.mResultCommentList;
				
				// An empty page dispatches no downloads. There is one download per comment, so two
				// comments by the same user request the same picture twice.
				for (BBSDataStruct.CommentDataStruct commentData : transaction.mResultCommentList) {
					// 获取评论支持信息
					commentData.mHasSupported = BBSDBHelper.readSuppCommentFromDB(
							transaction.mTopic,
							transaction.mPostId,
							commentData.mCommentId);
					
					// 下载用户头像
					BBSDownloadPicService.DownloadPicList downloadTransaction = new BBSDownloadPicService.DownloadPicList();
					downloadTransaction.mPicType = BBSDataStruct.PIC_TYPE_HEAD;
					downloadTransaction.mPicUrlHost = commentData.mUserInfo.mPicUrlHost;
					downloadTransaction.mPicUrlNameList = new ArrayList<String>();
					downloadTransaction.mPicUrlNameList.add(commentData.mUserInfo.mPicUrlName);
					// Dispatched before this task's own response, so downloads may still be
					// running when the presenter receives the list.
					ServiceDispatcher.getInstance().userRequestTransaction(downloadTransaction.toJSONObject(mEvent.getString("Transaction.RESPOND_HANDLER")));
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
