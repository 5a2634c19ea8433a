/*
 * Fetches comment pages from the server and keeps only the comments whose user id equals the
 * transaction's host user id. It repeats requests until at least one comment is kept or the server
 * reports nothing remaining. Each kept comment takes its supported flag from the local database
 * and starts a head-picture download transaction. A failed server call sets FAIL, and the
 * presenter is notified once after the loop.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.Transaction;

import java.util.ArrayList;

import org.json.JSONObject;

final class GetCommentListRunnable implements Runnable {			

	final JSONObject event;
	GetCommentListRunnable(JSONObject event) {
		this.event = event;
	}
	
	@Override
	public void run() {
		try {
			BBSCommentService.GetCommentList jTrans = (BBSCommentService.GetCommentList) event.get("BaseEvent.OBJECT");
		
			BBSMessages.CommentList request = new BBSMessages.CommentList();
			request.mTopic = jTrans.mTopic;
			request.mPostId = jTrans.mPostId;
			request.mLastCommentId = jTrans.mLastCommentId;
			request.mOrder = jTrans.mOrder;
			// Created before the loop so that kept comments from every page collect in one list.
			jTrans.mResultCommentList = new ArrayList<BBSDataStruct.CommentDataStruct>();
			while (true) {
				if (BbsServerApi.getCommentList(request)) {		
					// keep only the comments of the host user
					for (BBSDataStruct.CommentDataStruct commentSt : request.mResultCommentList) {
						if (jTrans.mHostUserId.equals(commentSt.mUserInfo.mUserId)) {
							jTrans.mResultCommentList.add(commentSt);
							commentSt.mHasSupported = BBSDBHelper.readSuppCommentFromDB(jTrans.mTopic, jTrans.mPostId, 
									commentSt.mCommentId);
							// automatic issue the user-head-pic download request
							BBSDownloadPicService.DownloadPicList downloadPicsTrans = new BBSDownloadPicService.
									DownloadPicList();
							downloadPicsTrans.mPicType = BBSDataStruct.PIC_TYPE_HEAD;
							downloadPicsTrans.mPicUrlHost = commentSt.mUserInfo.mPicUrlHost;	
							downloadPicsTrans.mPicUrlNameList = new ArrayList<String>();
							downloadPicsTrans.mPicUrlNameList.add(commentSt.mUserInfo.mPicUrlName);							
							// Each kept comment starts its own download transaction, tagged with
							// the event's Transaction.RESPOND_HANDLER value.
							ServiceDispatcher.getInstance().userRequestTransaction(downloadPicsTrans.toJSONObject(event.getString(
									"Transaction.RESPOND_HANDLER")));													
						}
					}					
					// Stops once any comment has been kept or no page remains. mResultHasRemain
					// then copies the flag from the last page read.
					if (jTrans.mResultCommentList.size() > 0 || !request.mResultHasRemaining) {
						jTrans.mResultHasRemain = request.mResultHasRemaining;								
						jTrans.mStatus = Transaction.Status.SUCCESS;
						break;
					} else {
						// The last comment id of the page just read becomes mLastCommentId for the
						// next request in the loop.
						int size = request.mResultCommentList.size();
						if (size > 0) request.mLastCommentId = request.mResultCommentList.get(size-1).mCommentId; // update the index						
					}
				} else {
					jTrans.mStatus = Transaction.Status.FAIL;
					break;
				}
			}		
			// notify the presenter
			PresenterDispatcher.getInstance().respondTransaction(event);	
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	};

}
