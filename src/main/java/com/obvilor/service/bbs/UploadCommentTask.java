/*
 * Posts a new comment with text and pictures. Picture files missing on disk are first dropped, and
 * the filtered list is both sent and kept on the transaction. On success the new comment id and
 * date are stored, the presenter is answered, and then the cached post's comment count is raised
 * by one. On failure the server's reason is returned.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.bbs.PostTable;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class UploadCommentTask implements Runnable {
	
	final BBSCommentService.UploadComment mTransaction;
	final JSONObject mEvent;
	
	UploadCommentTask(BBSCommentService.UploadComment transaction, JSONObject event) {
		mTransaction = transaction;
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			mTransaction.mPicList = BBSFileManager.filterNotExistFiles(mTransaction.mPicList);
			
			final BBSMessages.UploadComment msg = new BBSMessages.UploadComment();
			msg.mTopic = mTransaction.mTopic;
			msg.mPostId = mTransaction.mPostId;
			msg.mContent = mTransaction.mContent;
			msg.mPicList = mTransaction.mPicList;
			// The boolean flag is sent as the text "yes" or "no".
			msg.mIsAtPartner = (true == mTransaction.mIsAtPartner) ? "yes" : "no";

			boolean ok = BbsServerApi.uploadComment(msg);
			if (ok) {
				mTransaction.mResultCommentId = msg.mResultCommentId;
				mTransaction.mResultDate = msg.mResultDate;
				mTransaction.mStatus = Transaction.Status.SUCCESS;
				PresenterDispatcher.getInstance().respondTransaction(mEvent);
				
				// 评论数加1
				PostTable post = BBSDBHelper.readPostFromDB(mTransaction.mTopic, mTransaction.mPostId);
				// A post missing from the local database is skipped; a cached count of 3 becomes
				// 4.
				if (post != null) {
					post.setCommentNum(post.getCommentNum() + 1);
					BBSDBHelper.updatePostToDB(post);
				}
			} else {
				mTransaction.mResultFailedReason = msg.mResultFailedReason;
				mTransaction.mStatus = Transaction.Status.FAIL;
				PresenterDispatcher.getInstance().respondTransaction(mEvent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

}
