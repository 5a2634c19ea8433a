/*
 * Refreshes the local achievement table from the server after a list request has been answered
 * locally. It compares the server's last modification time with the stored sequence id and
 * downloads the full list only when they differ. Each entry is upserted, achieved entries not yet
 * shown for the current user's gender trigger a show event, and then the new time is stored and
 * the same transaction is answered again with the rebuilt list.
 */
package com.obvilor.service.achievement;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.achievement.AchievementDAO;
import com.obvilor.model.achievement.AchievementTable;
import com.obvilor.service.Transaction;
import com.obvilor.storage.GlobalContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchAchievementListTask implements Runnable
{
	final AchievementService service;
	final JSONObject request;
	
	FetchAchievementListTask(AchievementService service, JSONObject request)
	{
		this.service = service;
		this.request = request;
	}
	
	@Override
	public void run() {
		// 仅当有成就列表变更时，才更新
		try 
		{
		    AchievementService.GetAchievementList transaction = (AchievementService.GetAchievementList)request.get(Transaction.TRANSACTION_OBJECT);
		    // Reset because the earlier local answer set SUCCESS on this same object; SUCCESS is
		    // set again only after a complete refresh.
		    transaction.mStatus = Transaction.Status.FAIL;
		    
			AchievementProtocol.LastModifyTimeData lastModifyUrlData = new AchievementProtocol.LastModifyTimeData();
			if (AchievementProtocolImpl.requestLastModifyTime(lastModifyUrlData)) 		// 查询变更时间
			{
				AchievementPreference prefStorage = new AchievementPreference();
				
				String currentSequenceId = prefStorage.getSequenceId();
				// When the times match, the task ends without a second response and leaves the
				// status FAIL.
				boolean isNewestSequenceId = TextUtils.equals(lastModifyUrlData.mRes_time, currentSequenceId);
				
				if (!isNewestSequenceId)
				{
					AchievementProtocol.AchievementListData achievementListData = new AchievementProtocol.AchievementListData();
					if (AchievementProtocolImpl.requestAchievementList(achievementListData)) 	// 查询所有成就列表
					{	
						JSONArray listArr = achievementListData.mRes_list;
						// Entries are processed from the last to the first; a JSONException on any
						// entry stops the loop with earlier rows already written, the sequence id
						// unchanged and no response.
						for (int i = listArr.length()-1; i >= 0; i--) 
						{
							JSONObject item = listArr.getJSONObject(i);
							String mType = item.getString(AchievementProtocol.AchievementListData.LIST_TYPE_KEY);
							int mTimes = item.getInt(AchievementProtocol.AchievementListData.LIST_TIMES_KEY);
							String mState = item.getString(AchievementProtocol.AchievementListData.LIST_STATE_KEY);
							String mMaleShow = item.getString(AchievementProtocol.AchievementListData.MALE_SHOW_KEY);
							String mFemaleShow = item.getString(AchievementProtocol.AchievementListData.FEMALE_SHOW_KEY);
							
							// Upsert by type: a new row takes all five values, while an existing
							// row has its times, state and show flags overwritten.
							AchievementTable temp = AchievementDAO.getAchievementByType(mType);
				            if (temp == null) {
				            	AchievementDAO.addAchievement(mType, mTimes, mState, mMaleShow, mFemaleShow);
				            }
				            else {
				            	temp.setFinishTimes(mTimes);
				            	temp.setState(mState);
				            	temp.setIsMaleShow(mMaleShow);
				            	temp.setIsFemaleShow(mFemaleShow);
				                AchievementDAO.updateAchievement(temp);
				            }
				            
				            // local push
				            if (mState.equals(AchievementProtocol.StateType.REACHING.toString()) == false 
				            		&& (GlobalContext.getIsMale() && AchievementProtocol.AchievementShowType.NO.toString().equals(mMaleShow)
				            	|| !GlobalContext.getIsMale() && AchievementProtocol.AchievementShowType.NO.toString().equals(mFemaleShow)))
				            {
				            	// Example: state reached, male user and maleShow no gives a push;
				            	// state reaching never does, whatever the flags.
				            	AchievementService.ShowAchievementEvent event = new AchievementService.ShowAchievementEvent();
								event.mResult_type = mType;								
						        PresenterDispatcher.getInstance().serverPushEvent(event.toJSONObject());
							}
						}
						
						// update sequence id

						LogConfig.i("最后修改 " + achievementListData.mRes_last_time);
						
						// Stored only after all entries are written, so a failed run leaves the
						// old id and the next list request compares against it again.
						new AchievementPreference().setSequenceId(achievementListData.mRes_last_time);
	                    transaction.mResult_list = service.buildAchievementListJson();
	                    transaction.mStatus = Transaction.Status.SUCCESS;
	                    
	                    // Second answer on the same request envelope, now with the rebuilt list.
	                    PresenterDispatcher.getInstance().respondTransaction(request);
					}	
				}
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		} 
	}	
}
