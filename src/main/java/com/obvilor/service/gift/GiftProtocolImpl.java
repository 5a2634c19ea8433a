/*
 * Synchronous HTTP calls for the gift protocol. Each method builds a request on HttpManager's
 * default JSON object, posts it to the gift handler URL and copies the reply into the given
 * protocol object. Both return true only when the HTTP result is success and the needed reply
 * fields parse; callers read the result fields only after a true return.
 */
package com.obvilor.service.gift;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.service.gift.GiftProtocol.GetGiftListProtocol;
import com.obvilor.service.gift.GiftProtocol.ReceiveGiftProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftProtocolImpl {

	private static final String SERVER_URL = HttpManager.HTTP_SERVER + "giftHandler";
	
	static boolean fetchGiftList(GetGiftListProtocol protocol) {
		boolean result = false;
		try {		
			JSONObject object = HttpManager.getInstance().getDefaultHttpJSONObject();

			// KEY_RESULT_CODE and KEY_CODE both hold "code", so this line sets the request's code.
			object.put(GetGiftListProtocol.KEY_RESULT_CODE, GetGiftListProtocol.ACTION_GET_GIFT_LIST);
			object.put(GetGiftListProtocol.KEY_LAST_DATE, protocol.mRequest_lastDate);
			object.put(GetGiftListProtocol.KEY_LAST_MODIFY_TIME, protocol.mRequest_lastModifyTime);
			
			HttpConnection httpConnection = new HttpConnection();
			HttpResult httpResult = httpConnection.execPost(SERVER_URL, object);
			
			// Any result other than success leaves the reply fields untouched and returns false.
			if ( TextUtils.equals("success", httpResult.result)) {
				object = httpResult.jsonObject;
				
				// All three reply fields are required. A missing one throws after earlier fields
				// may already be set, and since mResult is not reached the method returns false.
				protocol.mResult_list = object.getJSONArray(GetGiftListProtocol.KEY_ADD_LIST);
				protocol.mResult_lastModifyTime = object.getInt(GetGiftListProtocol.KEY_RESULT_LAST_MODIFY_TIME);
				protocol.mResult_newReceivedList = object.getJSONArray(GetGiftListProtocol.KEY_REFRESH_LIST);
				result = protocol.mResult = true;
			}
		} catch (JSONException e) {
			// JSON errors are only printed; other exceptions also trigger LogConfig.Assert(false).
			e.printStackTrace();

		} catch (Exception e) {
	        e.printStackTrace();
	        LogConfig.Assert(false);
        }
		
		return result;
	}
	
	static boolean receiveGift(ReceiveGiftProtocol protocol) {
		boolean result = false;
		try {		
			JSONObject object = HttpManager.getInstance().getDefaultHttpJSONObject();

			object.put(ReceiveGiftProtocol.KEY_RESULT_CODE, ReceiveGiftProtocol.ACTION_RECEIVE_GIFT);
			object.put(ReceiveGiftProtocol.KEY_DATE, protocol.mProReq_giftId);
			
			HttpConnection httpConnection = new HttpConnection();
			HttpResult httpResult = httpConnection.execPost(SERVER_URL, object);
			
			if ( TextUtils.equals("success", httpResult.result)) {
				object = httpResult.jsonObject;
				
				// true is returned once the server answers, even with receiveGiftFail; whether the
				// gift was accepted is in mProResult, true only for receiveGiftSucc. A missing
				// code field throws and returns false.
				protocol.mProResult = TextUtils.equals(object.getString(ReceiveGiftProtocol.KEY_RESULT_CODE), ReceiveGiftProtocol.ACTION_RECEIVE_GIFT_SUCC);
				result = true;
			}
		} catch (Exception e) {
	        e.printStackTrace();
	        LogConfig.Assert(false);
        }
		
		return result; 
	}
}
