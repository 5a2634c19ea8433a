/*
 * Handles the server's answer to a reset-light request. It writes into the shared LampResetLight
 * whether operCode was resetLightSucc, marks it SUCCESS and returns the request envelope to the
 * dispatcher. Cancel returns the envelope without setting status or result.
 */
package com.obvilor.service.lamp;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class ResetLightCallback implements TcpCallback {
	final LampService service;
	final LampService.LampResetLight request;
	final JSONObject requestObject;
	ResetLightCallback(LampService activity, LampService.LampResetLight request, JSONObject requestObject) {
		this.service = activity;
		this.request = request;
		this.requestObject = requestObject;
	}
	
	@Override
	public void handleMsg(JSONObject msgData) {
		try {
			JSONObject bodyInfo = msgData.getJSONObject("body");
			request.mResult = TextUtils.equals("resetLightSucc", bodyInfo.getString("operCode"));
			// SUCCESS is set for any parsed reply, including failures, so callers must check
			// mResult.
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
