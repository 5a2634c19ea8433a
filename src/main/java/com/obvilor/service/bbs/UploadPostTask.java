/*
 * Uploads a new post after dropping picture entries whose files no longer exist, and answers the
 * presenter as soon as the server returns the new post ID and date. It then fetches the new post
 * back from the server. If that fetch's status reads SUCCESS, it adds the post to the stored list
 * of the user's own post IDs and clears the topic's draft. When that local list is missing or
 * empty, it is first rebuilt from the server's full list of the user's posts, sorted by date.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class UploadPostTask implements Runnable {
	//--------------Input-------------------------
	final JSONObject event;
	
	UploadPostTask(final JSONObject event) {
		this.event = event;
	}
	
	@Override
	public void run() {
		try {
			BBSPostService.UploadPost uploadPost = (BBSPostService.UploadPost)event.get("BaseEvent.OBJECT");
			// The filtered list also replaces the caller's list, so the request and the carried
			// object see the same pictures.
			uploadPost.mPicList = BBSFileManager.filterNotExistFiles(uploadPost.mPicList);
			BBSMessages.UploadPost request = new BBSMessages.UploadPost();
			request.mTopic = uploadPost.mTopic;
			request.mRequestDate = uploadPost.mRequestDate;
			request.mTitle = uploadPost.mTitle;
			request.mContent = uploadPost.mContent;
			request.mPicList = uploadPost.mPicList;
			request.mIsAnonymous = true == uploadPost.mIsAnonymous?"yes":"no";
			
			if(BbsServerApi.uploadPost(request)) {
				uploadPost.mResultPostId = request.mResultPostId;
				uploadPost.mResultDate = request.mResultDate;						
				uploadPost.mStatus = Transaction.Status.SUCCESS;						
				PresenterDispatcher.getInstance().respondTransaction(event);
				
				/*--------need to download posts from server---------*/						
				BBSPostService.GetPostInfoList getPostInfoList = new BBSPostService.GetPostInfoList();
				getPostInfoList.mTopic = uploadPost.mTopic;
				getPostInfoList.mIdList = new ArrayList<Long>();		
				getPostInfoList.mIdList.add(uploadPost.mResultPostId);
				// The fetch reuses this event's respond handler, and its status is read on
				// getPostInfoList right after the call returns.
				BBSPostService.fetchMissingPostInfo(getPostInfoList.toJSONObject(event.getString("Transaction.RESPOND_HANDLER")));						
				if(getPostInfoList.mStatus == Transaction.Status.SUCCESS) {
					
					List<BBSDataStruct.PostCombinedID> postCombinedIDList = (new BBSPreferenceStore()).readMyPostIDListFromLocal();
					if(postCombinedIDList == null || postCombinedIDList.size() <= 0) {
						BBSMessages.MyPostList myPostListRequest = new BBSMessages.MyPostList();
						myPostListRequest.mMaxDate = BBSDataStruct.MIN_DATE; 
						if(BbsServerApi.getMyPostList(myPostListRequest)) {
							List<BBSDataStruct.PostCombinedID> sortedIDList = BBSListUtils.sortPostCombinedIdListByDate(
									myPostListRequest.mResultIDList);
							postCombinedIDList = (new BBSPreferenceStore()).writeMyPostIDListToLocal(
									postCombinedIDList, sortedIDList);							
						}
					}
					
					/*------------Update the myPostID list----------------------*/
					(new BBSPreferenceStore()).addToMyPostIDListToLocal(request.mTopic, request.mResultPostId, 
							request.mResultDate, postCombinedIDList);
					
					/*Clear the correspondent PostDraft*/
					BBSDBHelper.deletePostDraftFromDB(getPostInfoList.mTopic);												
				}								
			}
			else {
				uploadPost.mStatus = Transaction.Status.FAIL;						
				PresenterDispatcher.getInstance().respondTransaction(event);
			}			
		} 
		catch(Exception e) {		
			e.printStackTrace();
			LogConfig.Assert(false); 
		}
	}
	
}
