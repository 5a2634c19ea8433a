/*
 * Handles an upload request queued on HttpManager. The server is contacted only when the type has
 * no local row or is still reaching; the result is copied into the transaction, the local finish
 * count is updated and the requester is answered. For a type already reached or awarded, no
 * request is sent and no response is given; a show event is pushed instead if the current user's
 * gender flag is still no.
 */
package com.obvilor.service.achievement;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.achievement.AchievementDAO;
import com.obvilor.model.achievement.AchievementTable;
import com.obvilor.service.Transaction;
import com.obvilor.storage.GlobalContext;

import org.json.JSONException;
import org.json.JSONObject;

class UploadAchievementTask implements Runnable
{
	final AchievementService service;
	final JSONObject request;
	
	UploadAchievementTask(AchievementService service, JSONObject request)
	{
		this.service = service;
		this.request = request;
	}
	
	@Override
	public void run() 
	{
		try 
		{
			AchievementService.UploadAchievement transaction = (AchievementService.UploadAchievement)request.get(Transaction.TRANSACTION_OBJECT);
			transaction.mStatus = Transaction.Status.FAIL;
			
			AchievementProtocol.UploadAchievementData uploadAchievementData = new AchievementProtocol.UploadAchievementData();
			uploadAchievementData.mReq_type = transaction.mRequest_type;

			
			AchievementTable achievement = AchievementDAO.getAchievementByType(transaction.mRequest_type);
			// A null row takes this branch too, so types without a local row are still uploaded.
			if (achievement == null 
					|| achievement.getState().equals(AchievementProtocol.StateType.REACHING.toString()))
			{
				// True even when the server reports failure; mResult then carries false while
				// times is still copied.
				if (AchievementProtocolImpl.requestUploadAchievement(uploadAchievementData)) 		// query result of server 
				{
					transaction.mResult = uploadAchievementData.mResult;	
					transaction.mResult_times = uploadAchievementData.mRes_times;

					// update the achievement table of this guy
					
					AchievementTable updateAchievement = AchievementDAO.getAchievementByType(transaction.mRequest_type);
					// Looked up again rather than reusing achievement, which is null when the type
					// had no row; such a type gets no row here.
					if (updateAchievement != null) {
						updateAchievement.setFinishTimes(transaction.mResult_times);
						AchievementDAO.updateAchievement(updateAchievement);
					}
					
					transaction.mStatus = Transaction.Status.SUCCESS;
				}
				else
				{
					transaction.mStatus = Transaction.Status.FAIL;
				}
				
				PresenterDispatcher.getInstance().respondTransaction(request);
			}
			else 
			{
				// 尚未显示过时，推送显示事件
				if ((GlobalContext.getIsMale() && AchievementProtocol.AchievementShowType.NO.toString().equals(achievement.getIsMaleShow()))
						|| ((!GlobalContext.getIsMale()) && AchievementProtocol.AchievementShowType.NO.toString().equals(achievement.getIsFemaleShow()))) {
					AchievementService.ShowAchievementEvent event = new AchievementService.ShowAchievementEvent();
					event.mResult_type = transaction.mRequest_type;
					
			        PresenterDispatcher.getInstance().serverPushEvent(event.toJSONObject());
				}
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
}
