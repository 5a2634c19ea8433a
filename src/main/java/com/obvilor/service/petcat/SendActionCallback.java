/*
 * Records whether the server accepted a pet action on the PetSendAction event and answers the
 * transaction through PresenterDispatcher once handling ends. A JSONException is only printed and
 * leaves mStatus unchanged, other exceptions also go through LogConfig.Assert, and cancel sets
 * FAIL before answering.
 */
package com.obvilor.service.petcat;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class SendActionCallback implements TcpCallback {
	final PetCatService service;
	final PetCatService.PetSendAction sendAction;
	final JSONObject transaction;

	SendActionCallback(PetCatService service, PetCatService.PetSendAction sendAction, JSONObject transaction) {
		this.service = service;
		this.sendAction = sendAction;
		this.transaction = transaction;
	}

	@Override
	public void handleMsg(JSONObject message) {
		try {
			JSONObject body = message.getJSONObject("body");
			String operCode = body.getString("operCode");
			// Only the exact operCode "sendActionSucc" makes mResult true; any other code still
			// gets SUCCESS status.
			this.sendAction.mResult = TextUtils.equals(operCode, "sendActionSucc");
			this.sendAction.mStatus = Transaction.Status.SUCCESS;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		// Outside the try so the caller is answered even after a parse failure.
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}

	@Override
	public void cancel() {
		this.sendAction.mStatus = Transaction.Status.FAIL;
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}
}
