/*
 * Turns the server's reply to a figure change into a boolean on the PetModifyFigure event and
 * answers the transaction through PresenterDispatcher. A reply that cannot be parsed sets mResult
 * to false without touching mStatus, and cancel answers without changing either field.
 */
package com.obvilor.service.petcat;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class ModifyFigureCallback implements TcpCallback {
	final PetCatService service;
	final PetCatService.PetModifyFigure modifyFigure;
	final JSONObject transaction;

	ModifyFigureCallback(PetCatService service, PetCatService.PetModifyFigure modifyFigure, JSONObject transaction) {
		this.service = service;
		this.modifyFigure = modifyFigure;
		this.transaction = transaction;
	}

	@Override
	public void handleMsg(JSONObject message) {
		try {
			JSONObject body = message.getJSONObject("body");
			String operCode = body.getString("operCode");
			// Only the exact operCode "modifyFigureSucc" counts as success; the SUCCESS status
			// here means the reply arrived and was read.
			this.modifyFigure.mResult = TextUtils.equals(operCode, "modifyFigureSucc");
			this.modifyFigure.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(transaction);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
			this.modifyFigure.mResult = false;
			PresenterDispatcher.getInstance().respondTransaction(transaction);
		}
	}

	@Override
	public void cancel() {
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}
}
