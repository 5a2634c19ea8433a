/*
 * Receives the server reply to a bind-equipment request. It records on the shared LampBindEquip
 * object whether the reply reports success or an explicit failure, marks the transaction SUCCESS
 * and hands the original request envelope back to the dispatcher. A cancel hands the envelope back
 * without changing any field.
 */
package com.obvilor.service.lamp;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class BindEquipCallback implements TcpCallback {
	final LampService service;
	final LampService.LampBindEquip request;
	final JSONObject requestObject;
	BindEquipCallback(LampService activity, LampService.LampBindEquip request, JSONObject requestObject) {
		this.service = activity;
		this.request = request;
		this.requestObject = requestObject;
	}
	
	@Override
	public void handleMsg(JSONObject msgData) {
		try {
			JSONObject bodyInfo = msgData.getJSONObject("body");
			request.mResult = TextUtils.equals("bindEquipmentSucc", bodyInfo.getString("operCode"));
			// Any other operCode leaves both flags false, so callers can tell an explicit bind
			// failure from an unrecognized reply.
			request.mIsBindFail = TextUtils.equals("bindEquipmentFail", bodyInfo.getString("operCode"));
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
