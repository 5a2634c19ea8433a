/*
 * Completes a push notification when the TCP layer reports back. handleMsg reads operCode from the
 * reply body and sets mResult true only when it equals notifyPushSucc. It then marks the
 * transaction SUCCESS and returns the original request to the presenter. cancel returns the
 * request without changing the push object.
 */
package com.obvilor.service.notify;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

/**
 * 推送通知的回调
 * 
 */
class PushCallback implements TcpCallback{
	final NotifyService service;
	final NotifyService.NotifyServicePush push;
	final JSONObject request;
	
	PushCallback(NotifyService service, NotifyService.NotifyServicePush push, JSONObject request){
		this.service = service;
		this.push = push;
		this.request = request;
	}
	
	@Override
	public void handleMsg(JSONObject msg){
		try {
			// A missing "body" or operCode throws before mStatus is set, so the transaction keeps
			// its earlier status.
			JSONObject tcpBody = msg.getJSONObject("body");
			push.mResult = TextUtils.equals(NotifyProtocol.PushRequest.S_REQUEST_succ,
					tcpBody.getString(NotifyProtocol.PushRequest.C_CODE));
			// SUCCESS here means a reply was parsed, even when mResult is false because operCode
			// was notifyPushFail.
			push.mStatus = Transaction.Status.SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		// Runs after the catch too, so a reply always produces a response.
		PresenterDispatcher.getInstance().respondTransaction(request);
	}
	
	@Override
	public void cancel(){
		PresenterDispatcher.getInstance().respondTransaction(request);
	}
}
