/*
 * Completes a lamp-info query. A reply whose operCode is returnLampInfoSucc fills the version and
 * three yes/no flags on the shared LampGetInfo, then the request envelope is returned through the
 * dispatcher. Cancel returns the envelope with those fields untouched.
 */
package com.obvilor.service.lamp;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class GetInfoCallback implements TcpCallback {
	final LampService service;
	final LampService.LampGetInfo request;
	final JSONObject requestObject;
	GetInfoCallback(LampService activity, LampService.LampGetInfo request, JSONObject requestObject) {
		this.service = activity;
		this.request = request;
		this.requestObject = requestObject;
	}
	
	@Override
	public void handleMsg(JSONObject msgData) {
		try {
			JSONObject bodyInfo = msgData.getJSONObject("body");
			request.mResult = TextUtils.equals("returnLampInfoSucc", bodyInfo.getString("operCode"));
			if(request.mResult) {
				// If a success reply lacks any of these keys, getString throws after mResult is
				// already true, and the catch below skips the dispatcher response.
				request.mResult_lampVersion = bodyInfo.getString("version");
				// Each flag is true only for the exact string "yes"; "Yes" or "true" give false.
				request.mResult_isReceive = TextUtils.equals(bodyInfo.getString("isReceive"), "yes");
				request.mResult_needUpgrade = TextUtils.equals(bodyInfo.getString("needUpgrade"), "yes");
				request.mResult_isOnline = TextUtils.equals(bodyInfo.getString("isOnline"), "yes");
			}
			request.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(requestObject);
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	@Override
	public void cancel() {
		PresenterDispatcher.getInstance().respondTransaction(requestObject);
	}
}
