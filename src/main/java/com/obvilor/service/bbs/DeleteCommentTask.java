/*
 * Deletes a comment on the server. On success the presenter is answered first; then the comment's
 * local support record is removed and the cached post's comment count is lowered by one. On
 * failure only a FAIL status is reported.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.bbs.PostTable;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class DeleteCommentTask implements Runnable {
	
	/**
	 * The transaction is passed in directly; the event is only handed back to the presenter.
	 */
	final BBSCommentService.DeleteComment mTransaction;
	final JSONObject mEvent;
	
	DeleteCommentTask(BBSCommentService.DeleteComment transaction, JSONObject event) {
		mTransaction = transaction;
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			final BBSMessages.DeleteComment msg = new BBSMessages.DeleteComment();
			msg.mTopic = mTransaction.mTopic;
			msg.mPostId = mTransaction.mPostId;
			msg.mCommentId = mTransaction.mCommentId;
			
			boolean ok = BbsServerApi.deleteComment(msg);
			if (ok) {
				mTransaction.mStatus = Transaction.Status.SUCCESS;
				PresenterDispatcher.getInstance().respondTransaction(mEvent);
				
				// 删除支持信息
				BBSDBHelper.deleteSuppCommentFromDB(mTransaction.mTopic, mTransaction.mPostId, mTransaction.mCommentId);
				
				// 评论数减1
				PostTable post = BBSDBHelper.readPostFromDB(mTransaction.mTopic, mTransaction.mPostId);
				// A post that is not in the local database is skipped, so no count changes; a
				// cached count of 5 becomes 4.
				if (post != null) {
					post.setCommentNum(post.getCommentNum() - 1);
					BBSDBHelper.updatePostToDB(post);
				}
			} else {
				mTransaction.mStatus = Transaction.Status.FAIL;
				PresenterDispatcher.getInstance().respondTransaction(mEvent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

}
