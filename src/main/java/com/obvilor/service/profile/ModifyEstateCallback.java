/*
 * Takes the TCP reply to an estate-modify request and records on the shared ModifyEstate
 * transaction whether body.operCode was the success code. It then marks the transaction SUCCESS
 * and hands the saved request JSON back to the presenter dispatcher; cancel hands that JSON back
 * without setting a result.
 */
package com.obvilor.service.profile;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class ModifyEstateCallback implements TcpCallback {
	final ProfileService mService;
	final ProfileService.ModifyEstate mEstate;
	final JSONObject mObject;
	ModifyEstateCallback(ProfileService service, ProfileService.ModifyEstate estate, JSONObject object)
	{
		mService = service;
		mEstate = estate;
		mObject = object;
	}
	@Override
	public void handleMsg(JSONObject object) {
		try {
			final JSONObject body = object.getJSONObject("body");
			final String code = body.getString("operCode");
			mEstate.mResult = (TextUtils.equals("modifyEstateSucc", code));
			// Status becomes SUCCESS even when the code differs, so callers read mResult for the
			// outcome.
			mEstate.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(mObject);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	@Override
	public void cancel() {
		PresenterDispatcher.getInstance().respondTransaction(mObject);
	}
}
