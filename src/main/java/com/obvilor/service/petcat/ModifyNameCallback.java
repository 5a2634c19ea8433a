/*
 * Reads the server's reply to a rename into the PetModifyName event and answers the transaction
 * through PresenterDispatcher. Unlike the figure and species callbacks, the catch path does not
 * reset mResult, so it keeps whatever value the event already held; cancel answers with both
 * fields unchanged.
 */
package com.obvilor.service.petcat;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class ModifyNameCallback implements TcpCallback {
	final PetCatService service;
	final PetCatService.PetModifyName modifyName;
	final JSONObject transaction;

	ModifyNameCallback(PetCatService service, PetCatService.PetModifyName modifyName, JSONObject transaction) {
		this.service = service;
		this.modifyName = modifyName;
		this.transaction = transaction;
	}

	@Override
	public void handleMsg(JSONObject message) {
		try {
			JSONObject body = message.getJSONObject("body");
			String operCode = body.getString("operCode");
			// mResult is true only for the exact operCode "modifyNameSucc"; other codes still
			// complete with SUCCESS status.
			this.modifyName.mResult = TextUtils.equals(operCode, "modifyNameSucc");
			this.modifyName.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(transaction);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
			PresenterDispatcher.getInstance().respondTransaction(transaction);
		}
	}

	@Override
	public void cancel() {
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}
}
