/*
 * Sends one recycle request as a JSON POST to the recycle handler and writes the reply into the
 * same message object. The returned boolean says whether a reply was received and parsed. Whether
 * the recycle itself succeeded is carried separately in mResult.
 */
package com.obvilor.service.recycle;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONObject;

public class RecycleProtocolImpl {
	private static final String recycleHandlerUrl = HttpManager.HTTP_SERVER + "recycleHandler";

	static boolean requestRecycleItem(RecycleProtocol.RecycleItemMessage message) {
		JSONObject jsonObject;
		boolean bRet = false;
		try {
			jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put("code", RecycleProtocol.RecycleItemMessage.action);
			jsonObject.put(RecycleProtocol.RecycleItemMessage.keyType, message.mReq_type);
			jsonObject.put(RecycleProtocol.RecycleItemMessage.keyItemList, message.mReq_list);

			HttpConnection conn = new HttpConnection();
			HttpResult result = conn.execPost(recycleHandlerUrl, jsonObject);
			// Any transport result other than "success" returns false and leaves the message
			// untouched.
			if (!TextUtils.equals("success", result.result)) {
				bRet = false;
			} else {
				// Only one branch's fields are read: totals and gains on success, only the reason
				// on failure. A missing key throws, which ends in the catch and returns false.
				message.mResult = TextUtils.equals(RecycleProtocol.RecycleItemMessage.actionSucc, result.jsonObject.getString("code"));
				if (message.mResult) {
					message.mRes_gainCandy = result.jsonObject.getInt(RecycleProtocol.RecycleItemMessage.actionGainCandy);
					message.mRes_candy = result.jsonObject.getInt(RecycleProtocol.RecycleItemMessage.keyCandy);
					message.mRes_gainDiamond = result.jsonObject.getInt(RecycleProtocol.RecycleItemMessage.actionGainDiamond);
					message.mRes_diamond = result.jsonObject.getInt(RecycleProtocol.RecycleItemMessage.keyDiamond);
				} else {
					message.mRes_reason = result.jsonObject.getString(RecycleProtocol.RecycleItemMessage.keyReason);
				}
				bRet = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return bRet;
	}

}
