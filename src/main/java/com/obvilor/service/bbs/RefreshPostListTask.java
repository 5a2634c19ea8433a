/*
 * Asks the server for the current state of a list of post IDs in one topic. On success it answers
 * the presenter first and then updates the local database one post at a time. Posts reported
 * normal are merged into their stored row and restamped with the current view time, and any other
 * state deletes the stored row. On failure the presenter gets a FAIL status and the database is
 * untouched.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.bbs.PostTable;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class RefreshPostListTask implements Runnable {
	//--------------Input-------------------------
	final JSONObject event;
	
	RefreshPostListTask(final JSONObject event) {
		this.event = event;
	}
	
	@Override
	public void run() {
		try {
			//------------Fetch Data From Internet---------------------
			BBSPostService.RefreshPostInfoList refreshPostList = (BBSPostService.RefreshPostInfoList)event.get("BaseEvent.OBJECT");
			BBSMessages.PostRefreshInfoList getPostRequest = new BBSMessages.PostRefreshInfoList();
			getPostRequest.mTopic = refreshPostList.mTopic;
			getPostRequest.mPostIdList = refreshPostList.mPostIdList;
			boolean isSuccess = BbsServerApi.refreshPostInfoList(getPostRequest);
			if(true == isSuccess) {
				refreshPostList.mResultPostRefreshInfoList = getPostRequest.mResultPostRefreshInfoList;
				refreshPostList.mStatus = Transaction.Status.SUCCESS;
				// The reply is sent before the local loop runs, so an exception in the loop is
				// logged without changing the status already reported.
				PresenterDispatcher.getInstance().respondTransaction(event);
				
				/***************Update the PostInfo to local************/
				for(BBSDataStruct.PostRefreshInfo resultPostRefreshInfo:refreshPostList.mResultPostRefreshInfoList) {
					if(true == TextUtils.equals(BBSDataStruct.STATUS_NORMAL, resultPostRefreshInfo.mState)) {
						PostTable postTable = BBSDBHelper.readPostFromDB(getPostRequest.mTopic, resultPostRefreshInfo.mPostId);
						// Posts that are not stored locally are skipped rather than inserted.
						if(null != postTable) {
							PostTable updatedPostTable = BBSDBHelper.getUpdatedPostTable(postTable, resultPostRefreshInfo);
							updatedPostTable.setLastViewDate(System.currentTimeMillis());
							BBSDBHelper.updatePostToDB(updatedPostTable);		
						}
					}
					else {
						BBSDBHelper.deletePostFromDB(getPostRequest.mTopic, resultPostRefreshInfo.mPostId);
					}
				}
			}
			else {
				refreshPostList.mStatus = Transaction.Status.FAIL;
				PresenterDispatcher.getInstance().respondTransaction(event);
			}
		} 
		catch(Exception e) {		
			e.printStackTrace();
			LogConfig.Assert(false); 
		}
	}
}
