/*
 * Sends a support for one post to the server and, on success, marks the locally stored post as
 * supported and raises its support count by one. On failure the server's reason is copied back to
 * the carried object. Either way, the presenter is then answered through the event.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.bbs.PostTable;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class SupportPostTask implements Runnable {
	//--------------Input-------------------------
	final JSONObject event;
	
	SupportPostTask(final JSONObject event) {
		this.event = event;
	}
	
	@Override
	public void run() {
		try {
			BBSPostService.SupportPost supportPost = (BBSPostService.SupportPost)event.get("BaseEvent.OBJECT");
			BBSMessages.SupportPost request = new BBSMessages.SupportPost();
			request.mTopic = supportPost.mTopic;
			request.mPostId = supportPost.mPostId;				
			boolean isSuccess = BbsServerApi.supportPost(request);
			if(true == isSuccess) {	
				PostTable postTable = BBSDBHelper.readPostFromDB(supportPost.mTopic, supportPost.mPostId);											
				// The supported flag is kept as a string, and checking it first keeps a repeated
				// support from counting twice locally: a count of 4 becomes 5 and stays 5 after a
				// second success.
				if(postTable != null && (false == Boolean.parseBoolean(postTable.getIsSupported())) ) {
					postTable.setIsSupported(Boolean.TRUE.toString());
					postTable.setSupportNum(postTable.getSupportNum() + 1);
					
					BBSDBHelper.updatePostToDB(postTable);
				}				
				supportPost.mStatus = Transaction.Status.SUCCESS;						
			}
			else
			{
				supportPost.mResultFailedReason = request.mResultFailedReason;
				supportPost.mStatus = Transaction.Status.FAIL;						
			}
			PresenterDispatcher.getInstance().respondTransaction(event);			
		} 
		catch(Exception e) {		
			e.printStackTrace();
			LogConfig.Assert(false); 
		}
	}
}
