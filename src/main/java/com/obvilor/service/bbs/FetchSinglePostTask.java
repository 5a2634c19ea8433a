/*
 * Fetches one post by ID from the server by wrapping that ID in a one-element list, then brings
 * the local copy in line with the post's reported status. A normal post starts a separate
 * head-picture download transaction and is written to the database stamped with the current time.
 * A post reported as deleted is removed from the database. The fetched post and the status are
 * left on the request object, which the presenter reads after it is answered through the event.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.Transaction;

import java.util.ArrayList;

import org.json.JSONObject;

final class FetchSinglePostTask implements Runnable {
	//--------------Input-------------------------
	final BBSPostService.GetSinglePostInfo  request;
	final JSONObject event;
	
	FetchSinglePostTask(final BBSPostService.GetSinglePostInfo request, final JSONObject event) {
		this.request = request;
		this.event = event;
	}
	
	@Override
	public void run() {
		try {
			BBSMessages.PostInfoList getPostRequest = new BBSMessages.PostInfoList();
			getPostRequest.mTopic = request.mTopic;
			getPostRequest.mIdList = new ArrayList<Long>();
			getPostRequest.mIdList.add(request.mPostId);
			if(BbsServerApi.getPostInfoList(getPostRequest)) {
				// An empty result list still counts as success, so mResultPost stays unset and
				// nothing is written locally.
				if(getPostRequest != null && getPostRequest.mResultPostInfoList.size() > 0) {
					request.mResultPost = getPostRequest.mResultPostInfoList.get(0);
					
					if(true == TextUtils.equals(BBSDataStruct.STATUS_NORMAL, request.mResultPost.mStatus)) {
						/* Download the PostUser's photo */
						BBSDownloadPicService.DownloadPicList downloadPics = new BBSDownloadPicService.DownloadPicList();
						downloadPics.mPicType = BBSDataStruct.PIC_TYPE_HEAD;
						downloadPics.mPicUrlHost = request.mResultPost.mUserInfo.mPicUrlHost;
						downloadPics.mPicUrlNameList = new ArrayList<String>();
						downloadPics.mPicUrlNameList.add(request.mResultPost.mUserInfo.mPicUrlName);
						// The picture download goes out as its own transaction with the default
						// respond handler, not this event's handler.
						ServiceDispatcher.getInstance().userRequestTransaction(downloadPics.toJSONObject(BBSDataStruct.DEFAULT_RESPOND_HANDLER));
						
						request.mResultPost.mLastViewDate = System.currentTimeMillis();
						
						BBSDBHelper.writePostToDB(request.mResultPost);						
					} 
					else if(true == TextUtils.equals(BBSDataStruct.STATUS_DELETED, request.mResultPost.mStatus) ) {
						/*Delete the bbs post from the DB*/
						BBSDBHelper.deletePostFromDB(request.mResultPost.mTopic, request.mResultPost.mPostId);
					}
				}
				request.mStatus = Transaction.Status.SUCCESS;
			}
			else {
				request.mStatus = Transaction.Status.FAIL;	
			}
			PresenterDispatcher.getInstance().respondTransaction(event);
		}
		catch(Exception e) {		
			e.printStackTrace();
			LogConfig.Assert(false); 
		}
	}
}
