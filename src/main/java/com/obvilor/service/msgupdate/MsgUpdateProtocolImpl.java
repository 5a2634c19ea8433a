/*
 * Sends the two update checks to one HTTP endpoint and copies the server's answers into the holder
 * objects passed in. Each method starts from the default request JSON supplied by HttpManager,
 * adds a "code" naming the operation and one numeric entry per feature or mall, then posts it. On
 * a "success" result it reads one string per key from the reply. The holders are changed in place,
 * so the caller reads their mRes_ fields after the call, and relies on them only when the method
 * returned true. Any exception, whether from building the JSON, the post, or a missing reply key,
 * is caught and becomes a false return.
 */
package com.obvilor.service.msgupdate;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONObject;

public class MsgUpdateProtocolImpl {
	
	/**
	 * Shared by both checks. Only the "code" entry tells the server which check is meant.
	 */
	private final static String SERVER_URL = HttpManager.HTTP_SERVER + "updateManagerHandler";
	
	/**
	 * Returns true only when the post result is "success" and all sixteen reply keys are present.
	 * If a key is missing, getString throws JSONException, the catch runs and false is returned,
	 * even though flags read earlier were already written into checkData.
	 */
	static boolean requestUpdateCheck(MsgUpdateProtocol.UpdateCheckData checkData) {
		boolean result = false;
		
		try {
			// Json data
			JSONObject jsonObject = HttpManager.getInstance().
					             getDefaultHttpJSONObject();	                     
			// Keys are added to the object HttpManager returns rather than to a fresh one, so
			// whatever that object already carries is posted along with them.
			jsonObject.put("code", MsgUpdateProtocol.UpdateCheckData.CHECK_UPDATE);
			// One entry per mReq_ field. Adding a feature needs a key here and a matching read
			// below, or it is never sent or never reported.
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.ALBUM_LAST_MODIFY_TIME, checkData.mReq_albumLastTime);
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.CALENDAR_LAST_MODIFY_TIME, checkData.mReq_calendarLastTime);
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.DIARY_LAST_MODIFY_TIME, checkData.mReq_diaryLastTime);
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.CAT_LAST_MODIFY_TIME, checkData.mReq_catLastTime);
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.USER_LEVEL_LAST_MODIFY_TIME, checkData.mReq_userLastTime);
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.CERTIFICATION_CONFIG_LAST_MODIFY_TIME, checkData.mReq_certificationLastTime);
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.ADVERTISEMENT_CONFIG_LAST_MODIFY_TIME, checkData.mReq_advertiseLastTime);
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.NEIGHBOR_LAST_MODIFY_TIME, checkData.mReq_neighborLastTime);
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.ACTIVITY_LAST_MODIFY_TIME, checkData.mReq_activityLastTime);
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.CHAT_KEYBOARD_LAST_MODIFY_TIME, checkData.mReq_chatKeyboardLastTime);
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.ACHIEVEMENT_LAST_MODIFY_TIME, checkData.mReq_achievementLastTime);  
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.GIFT_LAST_MODIFY_TIME, checkData.mReq_giftLastTime);  
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.MAILBOX_LAST_MODIFY_TIME, checkData.mReq_mailLastTime);  
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.CONFIG_LAST_MODIFY_TIME, checkData.mReq_configLastTime);    
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.TV_SOURCE_CONFIG_LAST_MODIFY_TIME, checkData.mReq_tvAdChannelLastTime);
			// Uses the key without "Last" in its name. The field and the key must stay paired
			// exactly as written.
			jsonObject.put(MsgUpdateProtocol.UpdateCheckData.TREASURE_BOX_MODIFY_TIME, checkData.mReq_treasureBoxLastTime);

			
			// Http post
			HttpConnection connection = new HttpConnection();
			HttpResult httpResult = connection.execPost(SERVER_URL, jsonObject);

			// TextUtils.equals returns false for a null result, so a null result, like any value
			// other than "success", skips every read. The flags are then left untouched and false
			// is returned.
			if (TextUtils.equals("success", httpResult.result)) {
				// 提取关注数据
				checkData.mRes_albumNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.ALBUM_MODIFIED));
				// Each flag is an exact string match against "yes". For example, a reply value
				// "yes" gives true, while "no" or "Yes" gives false.
				checkData.mRes_calendarNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.CALENDAR_MODIFIED));
				checkData.mRes_diaryNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.DIARY_MODIFIED));
				checkData.mRes_catNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.CAT_MODIFIED));
				checkData.mRes_userNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.USER_LEVEL_MODIFIED));
				checkData.mRes_certificationNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.CERTIFICATION_CONFIG_MODIFIED));
				checkData.mRes_advertiseNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.ADVERTISEMENT_MODIFIED));
				checkData.mRes_neighborNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.NEIGHBOR_MODIFIED));
				checkData.mRes_activityNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.ACTIVITY_MODIFIED));
				checkData.mRes_chatKeyboardNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.CHAT_KEYBOARD_MODIFIED));
				checkData.mRes_achievementNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.ACHIEVEMENT_MODIFIED));
				
				checkData.mRes_giftNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.GIFT_MODIFIED));
				checkData.mRes_mailNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.MAILBOX_MODIFIED));
				// The generic config flag lands in mRes_configNew, which MsgUpdateService later
				// copies to its mRes_hideConfig field.
				checkData.mRes_configNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.CONFIG_MODIFIED));
				checkData.mRes_tvAdChannelConfigNew = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.TV_SOURCE_CONFIG_MODIFIED));
				// Read under TREASURE_BOX_MODIFIED and stored in mRes_treasureBox, the only
				// response field here without a "New" suffix.
				checkData.mRes_treasureBox = TextUtils.equals(
						MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.UpdateCheckData.TREASURE_BOX_MODIFIED));
				
				// Set only after all sixteen reads succeed, so true means every flag in checkData
				// reflects this reply.
				result = true;
			}
		} catch(Exception e) {
			// The exception is swallowed here. The caller learns of the failure only through the
			// false return.
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return result;
	}
	
	/**
	 * Same flow for the five mall versions. It returns true only on a "success" result with all
	 * five updated keys present. Otherwise it returns false, and any flags set before the failure
	 * keep their values.
	 */
	static boolean requestMallUpdateCheck(MsgUpdateProtocol.MallUpdateData mallUpdateData) {
		boolean resutlt=false;
		try {
			JSONObject jsonObject = HttpManager.getInstance().
		             getDefaultHttpJSONObject();	           
			// Posted to the same SERVER_URL as requestUpdateCheck. Only this code value and the
			// version keys differ.
			jsonObject.put("code", MsgUpdateProtocol.MallUpdateData.CHECK_MALL_UPDATE);
			// Versions go out as JSON numbers. MsgUpdateService parses three of them from strings
			// before they arrive here.
			jsonObject.put(MsgUpdateProtocol.MallUpdateData.CLOTHING_MALL_VERSION, mallUpdateData.mReq_clothingMallVersion);
			jsonObject.put(MsgUpdateProtocol.MallUpdateData.FURNITURE_MALL_VERSION, mallUpdateData.mReq_furnitureMallVersion);
			jsonObject.put(MsgUpdateProtocol.MallUpdateData.HOUSE_MALL_VERSION, mallUpdateData.mReq_houseMallVersion);
		    jsonObject.put(MsgUpdateProtocol.MallUpdateData.PET_MALL_VERSION, mallUpdateData.mReq_petMallVersion); 
		    jsonObject.put(MsgUpdateProtocol.MallUpdateData.PET_GROCERY_MALL_VERSION, mallUpdateData.mReq_petGroceryMallVersion);
			// Http post
			HttpConnection connection = new HttpConnection();
			HttpResult httpResult = connection.execPost(SERVER_URL, jsonObject);

			if (TextUtils.equals("success", httpResult.result)) {
				// 提取关注数据
				mallUpdateData.mRes_clothingMallUpdated = TextUtils.equals(MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.MallUpdateData.CLOTHING_MALL_UPDATED));
				// Mall flags reuse UpdateCheckData.VALUE_YES, so both checks treat only the exact
				// string "yes" as true.
				mallUpdateData.mRes_furnitureMallUpdated = TextUtils.equals(MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.MallUpdateData.FURNITURE_MALL_UPDATED));
				mallUpdateData.mRes_houseMallUpdated = TextUtils.equals(MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.MallUpdateData.HOUSE_MALL_UPDATED));
				mallUpdateData.mRes_petMallUpdated = TextUtils.equals(MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.MallUpdateData.PET_MALL_UPDATED));
				mallUpdateData.mRes_petGroceryMallUpdated = TextUtils.equals(MsgUpdateProtocol.UpdateCheckData.VALUE_YES, 
						httpResult.jsonObject.getString(MsgUpdateProtocol.MallUpdateData.PET_GROCERY_MALL_UPDATED));
				// Reached only after all five reads succeed.
				resutlt = true;
			}
		} catch(Exception e) {
			// As in requestUpdateCheck, the failure reaches the caller only as a false return.
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return resutlt;
	}
	
}
