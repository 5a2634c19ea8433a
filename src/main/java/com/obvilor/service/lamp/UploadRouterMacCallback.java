/*
 * Turns the server reply to a router-MAC upload into a boolean result on the shared
 * LampUploadRouterMac and returns the request envelope to the dispatcher.
 */
package com.obvilor.service.lamp;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class UploadRouterMacCallback implements TcpCallback {
	final LampService service;
	final LampService.LampUploadRouterMac mac;
	final JSONObject requestObject;
	UploadRouterMacCallback(LampService activity, LampService.LampUploadRouterMac mac, JSONObject requestObject) {
		this.service = activity;
		this.mac = mac;
		this.requestObject = requestObject;
	}
	
	@Override
	public void handleMsg(JSONObject msgData) {
		try {
			JSONObject bodyInfo = msgData.getJSONObject("body");
			mac.mResult = TextUtils.equals("uploadRouterMacSucc", bodyInfo.getString("operCode"));
			mac.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(requestObject);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	@Override
	public void cancel() {
		// Unlike the other lamp callbacks, cancel forces the result to false before responding, so
		// a cancelled upload reads as failed.
		mac.mResult = false;
		PresenterDispatcher.getInstance().respondTransaction(requestObject);
	}
}
