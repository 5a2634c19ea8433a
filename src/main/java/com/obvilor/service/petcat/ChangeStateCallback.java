/*
 * Receives the server's reply to a pet state change over TCP, copies the outcome into the
 * PetChangeState event, then hands the owning transaction back through
 * PresenterDispatcher.respondTransaction. handleMsg parses the reply and cancel marks the event
 * FAIL; each path ends in one respond call.
 */
package com.obvilor.service.petcat;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeStateCallback implements TcpCallback {
	final PetCatService service;
	final PetCatService.PetChangeState changeState;
	final JSONObject transaction;
	
	ChangeStateCallback(PetCatService service, PetCatService.PetChangeState changeState, JSONObject transaction) {
		this.service = service;
		this.changeState = changeState;
		this.transaction = transaction;
	}
	
	@Override
	public void handleMsg(JSONObject message) {
		try {
			JSONObject body = message.getJSONObject("body");
			String operCode = body.getString("operCode");
			// mResult is true only when operCode is exactly "changeStateSucc". Any other code
			// still counts as a completed round trip with SUCCESS status, so callers must check
			// mResult.
			this.changeState.mResult = TextUtils.equals(operCode, "changeStateSucc");
			if(this.changeState.mResult) {
				//成功时记录geocache的开始时间和间隔秒数
				this.changeState.mRes_geocacheStartTime = body.getString("geocacheTime");
				this.changeState.mRes_geocacheIntervalSeconds = body.getInt("geocacheInterval");
			}
			this.changeState.mStatus = Transaction.Status.SUCCESS;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}

	@Override
	public void cancel() {
		this.changeState.mStatus = Transaction.Status.FAIL;
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}
}
