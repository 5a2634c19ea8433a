/*
 * Performs the achievement HTTP calls on the caller's thread, using execPost's result directly.
 * Each method starts from HttpManager's default request object, sets the code key to its action,
 * posts to the achievement URL and copies reply fields into the holder it was given. The boolean
 * result means the exchange completed and the expected fields were read; the server's own verdict,
 * where there is one, goes into the holder's mResult. A JSONException from a missing or mistyped
 * reply field is printed and yields false, possibly after some holder fields were already written.
 */
package com.obvilor.service.achievement;

import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.service.ProtocolConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementProtocolImpl 
{
	/**
	 * Every request below posts to this one endpoint; the action is told apart only by the code
	 * value.
	 */
	private static final String ACHIEVEMENT_URL = HttpManager.HTTP_SERVER + "achievementHandler";	
	
	static boolean requestUploadAchievement(AchievementProtocol.UploadAchievementData data) {
		boolean bRes = false;
		try {
			JSONObject jsonRes = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonRes.put(ProtocolConstant.HTTP_C_CODE, AchievementProtocol.UploadAchievementData.UPLOAD_ACHIEVEMENT_ACTION);     
			jsonRes.put(AchievementProtocol.UploadAchievementData.UPLOAD_TYPE_KEY, data.mReq_type);   
			HttpResult httpRes = new HttpConnection().execPost(ACHIEVEMENT_URL, jsonRes);
			if (httpRes.result.equals("success")) {   // 网络成功
				data.mResult = httpRes.jsonObject.getString(ProtocolConstant.HTTP_S_CODE)
						.equals(AchievementProtocol.UploadAchievementData.UPLOAD_ACHIEVEMENT_SUCC);
				// Read even when the code is the failure value; if times is absent, getInt throws
				// and the method returns false although a reply arrived.
				data.mRes_times = httpRes.jsonObject.getInt(AchievementProtocol.UploadAchievementData.UPLOAD_TIMES_KEY);   
				
				bRes = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return bRes;
	}

	static boolean requestLastModifyTime(AchievementProtocol.LastModifyTimeData lastModifyData)
	{
		boolean bRes = false;
		try {
			JSONObject jsonRes = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonRes.put(ProtocolConstant.HTTP_C_CODE, AchievementProtocol.LastModifyTimeData.GET_LAST_MODIFY_TIME_ACTION);    
			HttpResult httpRes = new HttpConnection().execPost(ACHIEVEMENT_URL, jsonRes);
			// Both the transport result and the reply code must match; otherwise the method
			// returns false and mRes_time stays null.
			if (httpRes.result.equals("success")
					&& httpRes.jsonObject.getString(ProtocolConstant.HTTP_S_CODE).equals(
							AchievementProtocol.LastModifyTimeData.RETURN_LAST_MODIFY_TIME_ACTION)) {   // 网络成功
				lastModifyData.mRes_time = httpRes.jsonObject.getString(AchievementProtocol.LastModifyTimeData.LAST_MODIFY_TIME_KEY);
				bRes = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return bRes;		
	}
	
	static boolean requestAchievementList(AchievementProtocol.AchievementListData listData)
	{
		boolean bRes = false;
		try {
			JSONObject jsonRes = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonRes.put(ProtocolConstant.HTTP_C_CODE, AchievementProtocol.AchievementListData.GET_ACHIEVEMENT_LIST_ACTION);  
			HttpResult httpRes = new HttpConnection().execPost(ACHIEVEMENT_URL, jsonRes);
			if (httpRes.result.equals("success")
					&& httpRes.jsonObject.getString(ProtocolConstant.HTTP_S_CODE).equals(
							AchievementProtocol.AchievementListData.RETURN_ACHIEVEMENT_LIST_ACTION)) {   // 网络成功
				listData.mRes_last_time = httpRes.jsonObject.getString(AchievementProtocol.AchievementListData.LAST_TIME_KEY);
				// getJSONArray throws when list is missing or not an array, which yields false
				// after mRes_last_time is already set.
				listData.mRes_list = httpRes.jsonObject.getJSONArray(AchievementProtocol.AchievementListData.LIST_KEY);
				bRes = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return bRes;
	}
	
	static boolean requestGetAward(AchievementProtocol.GetAwardData awardData) {
		boolean bRes = false;
		try {
			JSONObject jsonRes = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonRes.put(ProtocolConstant.HTTP_C_CODE, AchievementProtocol.GetAwardData.GET_AWARD_ACTION);     
			jsonRes.put(AchievementProtocol.GetAwardData.GET_AWARD_TYPE_KEY, awardData.mReq_type);   
			HttpResult httpRes = new HttpConnection().execPost(ACHIEVEMENT_URL, jsonRes);
			if (httpRes.result.equals("success")) {   // 网络成功
				awardData.mResult = httpRes.jsonObject.getString(ProtocolConstant.HTTP_S_CODE)
						.equals(AchievementProtocol.GetAwardData.GET_AWARD_SUCC);
				
				// A failure code still returns true, with mResult false and the four counts left
				// at 0.
				if (awardData.mResult) {
					awardData.mRes_gainCandy = httpRes.jsonObject.getInt(AchievementProtocol.GetAwardData.GAIN_CANDY_KEY);   
					awardData.mRes_candy = httpRes.jsonObject.getInt(AchievementProtocol.GetAwardData.CANDY_KEY);   
					awardData.mRes_gainDiamond = httpRes.jsonObject.getInt(AchievementProtocol.GetAwardData.GAIN_DIAMOND_KEY);   
					awardData.mRes_diamond = httpRes.jsonObject.getInt(AchievementProtocol.GetAwardData.DIAMOND_KEY);   
				}
				
				bRes = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return bRes;
	}
	
	static boolean requestShowAchievement(AchievementProtocol.ShowAchievementData showData) {
		boolean bRes = false;
		try {
			JSONObject jsonRes = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonRes.put(ProtocolConstant.HTTP_C_CODE, AchievementProtocol.ShowAchievementData.SHOW_ACHIEVEMENT_ACTION);     
			jsonRes.put(AchievementProtocol.ShowAchievementData.SHOW_ACHIEVEMENT_TYPE_KEY, showData.mReq_type);   
			HttpResult httpRes = new HttpConnection().execPost(ACHIEVEMENT_URL, jsonRes);
			// Only the reply code is read; no other field is required.
			if (httpRes.result.equals("success")) {   // 网络成功
				showData.mResult = httpRes.jsonObject.getString(ProtocolConstant.HTTP_S_CODE)
						.equals(AchievementProtocol.ShowAchievementData.SHOW_ACHIEVEMENT_SUCC);
				
				
				bRes = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return bRes;
	}
}
