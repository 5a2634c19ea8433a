/*
 * Deletes one post on the server and, only when the server reports success, removes it from the
 * local database and from the stored list of the user's own post IDs. The status is set on the
 * event's carried object before the presenter is answered.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class DeletePostTask implements Runnable {
	//--------------Input-------------------------
	final JSONObject event;
	
	DeletePostTask(final JSONObject event) {
		this.event = event;
	}
	
	@Override
	public void run() {
		try {
			BBSPostService.DeletePost deletePost = (BBSPostService.DeletePost)event.get("BaseEvent.OBJECT");
			BBSMessages.DeletePost request = new BBSMessages.DeletePost();
			request.mTopic = deletePost.mTopic;
			request.mPostId = deletePost.mPostId;				
			boolean isSuccess = BbsServerApi.deletePost(request);
			if(true == isSuccess) {															
				BBSDBHelper.deletePostFromDB(deletePost.mTopic, deletePost.mPostId);	
				
				/*delete the post from local*/
				(new BBSPreferenceStore()).deleteFromMyPostIDListToLocal(request.mTopic, request.mPostId);
				deletePost.mStatus = Transaction.Status.SUCCESS;						
			}
			else
			{
				deletePost.mStatus = Transaction.Status.FAIL;						
			}
			// This reply is sent on both paths, but an exception thrown earlier skips it and
			// leaves the presenter without a reply.
			PresenterDispatcher.getInstance().respondTransaction(event);
		} 
		catch(Exception e) {		
			e.printStackTrace();
			LogConfig.Assert(false); 
		}
	}
}
